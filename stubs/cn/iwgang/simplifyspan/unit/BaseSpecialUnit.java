// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// one piece of text that is shown specially.
package cn.iwgang.simplifyspan.unit;

import android.text.SpannableStringBuilder;

public abstract class BaseSpecialUnit {
    /** Vertical placement against the rest of the line: 1 bottom (baseline), 2 centre, 3 top. */
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_TOP = 3;

    protected final String text;
    protected int gravity = GRAVITY_BOTTOM;

    protected BaseSpecialUnit(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Puts this unit's spans on builder[start, end), where its text has just been appended. */
    public abstract void applySpans(SpannableStringBuilder builder, int start, int end);
}
