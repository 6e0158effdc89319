// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// text with its own colour, size (sp), boldness, vertical placement and click action.
package cn.iwgang.simplifyspan.unit;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import cn.iwgang.simplifyspan.customspan.GravityTextSpan;
import cn.iwgang.simplifyspan.other.SpecialGravity;

public class SpecialTextUnit extends BaseSpecialUnit {
    private int textColor;
    private boolean hasColor;
    private float textSize;
    private boolean bold;
    private TextView textView;
    private SpecialClickableUnit clickableUnit;

    public SpecialTextUnit(String text) {
        super(text);
    }

    public SpecialTextUnit(String text, int textColor) {
        this(text);
        this.textColor = textColor;
        this.hasColor = true;
    }

    /** textSize in sp. */
    public SpecialTextUnit(String text, int textColor, float textSize) {
        this(text, textColor);
        this.textSize = textSize;
    }

    /** gravity: a SpecialGravity, against the text of textView. */
    public SpecialTextUnit(String text, int textColor, float textSize, int gravity, TextView textView) {
        this(text, textColor, textSize);
        this.gravity = gravity;
        this.textView = textView;
    }

    public SpecialTextUnit useTextBold() {
        this.bold = true;
        return this;
    }

    public SpecialTextUnit setClickableUnit(SpecialClickableUnit clickableUnit) {
        this.clickableUnit = clickableUnit;
        return this;
    }

    @Override
    public void applySpans(SpannableStringBuilder builder, int start, int end) {
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (hasColor) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, flags);
        }
        if (textSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(Math.round(textSize), true), start, end, flags);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
        if (clickableUnit != null) {
            builder.setSpan(clickableUnit.createSpan(text), start, end, flags);
        }
        if (gravity != SpecialGravity.BOTTOM) {
            builder.setSpan(new GravityTextSpan(gravity, textView), start, end, flags);
        }
    }
}
