package com.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text drawn with a plain underline instead of a background; callers colour the underline
 * (for example red while the input is invalid).
 */
public class MaterialEditText extends AppCompatEditText {

    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float underlineHeight;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlineHeight = getResources().getDisplayMetrics().density;
        underlinePaint.setColor(0xFFE5E5E5);
        setBackground(null);
    }

    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bottom = getHeight() + getScrollY();
        canvas.drawRect(getScrollX(), bottom - underlineHeight, getScrollX() + getWidth(), bottom, underlinePaint);
    }
}
