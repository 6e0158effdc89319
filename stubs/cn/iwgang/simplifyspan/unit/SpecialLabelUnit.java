// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// text drawn as a label with a background colour or bitmap, border, corner radius and paddings.
package cn.iwgang.simplifyspan.unit;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import cn.iwgang.simplifyspan.customspan.LabelSpan;

public class SpecialLabelUnit extends BaseSpecialUnit {
    private final int textColor;
    private final float textSize;
    private int bgColor;
    private Bitmap bgBitmap;
    private boolean showBorder;
    private int borderColor;
    private float borderWidth;
    private float radius;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    /** textSize in px. */
    public SpecialLabelUnit(String text, int textColor, float textSize, int bgColor) {
        super(text);
        this.textColor = textColor;
        this.textSize = textSize;
        this.bgColor = bgColor;
    }

    public SpecialLabelUnit(String text, int textColor, float textSize, Bitmap bgBitmap) {
        this(text, textColor, textSize, 0);
        this.bgBitmap = bgBitmap;
    }

    public SpecialLabelUnit showBorder(int borderColor, float borderWidth) {
        this.showBorder = true;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        return this;
    }

    public SpecialLabelUnit setLabelBgRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public SpecialLabelUnit setPadding(int padding) {
        paddingTop = paddingBottom = paddingLeft = paddingRight = padding;
        return this;
    }

    public SpecialLabelUnit setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public SpecialLabelUnit setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    /** 1 bottom, 2 centre, 3 top of the line. */
    public SpecialLabelUnit setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void applySpans(SpannableStringBuilder builder, int start, int end) {
        builder.setSpan(new LabelSpan(textColor, textSize, bgColor, bgBitmap, showBorder, borderColor, borderWidth,
                radius, paddingTop, paddingBottom, paddingLeft, paddingRight, gravity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
