// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// one piece of text that is shown specially.
package cn.iwgang.simplifyspan.unit;

import android.text.SpannableStringBuilder;

import cn.iwgang.simplifyspan.other.SpecialGravity;

public abstract class BaseSpecialUnit {
    protected final String text;
    protected int gravity = SpecialGravity.BOTTOM;

    protected BaseSpecialUnit(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Puts this unit's spans on builder[start, end), where its text has just been appended. */
    public abstract void applySpans(SpannableStringBuilder builder, int start, int end);
}
