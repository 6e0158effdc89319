/*
 * Fixed-size page counter. The constructor converts 40×20 dp and 12 sp to pixels and sets up the
 * inherited paint. onMeasure collapses the view to zero size when there is at most one page.
 * onDraw paints a translucent black pill and then the one-based page over the total, for example
 * "3/5" on the third of five pages.
 */
package com.biz.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Page indicator that reads "current/total" in white on a translucent rounded pill.
 */
public class NumIndicator extends BaseIndicator {

    private final int width;
    private final int height;
    private final RectF bounds = new RectF();

    public NumIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to pixels, truncated to whole pixels; at density 2.75 the width becomes 110 and the
        // height 55.
        width = (int) (40 * density);
        height = (int) (20 * density);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With zero or one page, the indicator takes no space at all.
        if (config.getIndicatorSize() <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = config.getIndicatorSize();
        // Matches the measure check, so nothing is painted into a zero-size view.
        if (count <= 1) {
            return;
        }
        bounds.set(0, 0, width, height);
        mPaint.setColor(0x66000000);
        // A corner radius of half the height turns the short sides into full semicircles.
        canvas.drawRoundRect(bounds, height / 2f, height / 2f, mPaint);
        mPaint.setColor(Color.WHITE);
        // getCurrentPosition counts from zero, so one is added for display.
        String text = (config.getCurrentPosition() + 1) + "/" + count;
        // Same baseline shift as the box text: it centres the glyphs vertically in the pill.
        canvas.drawText(text, width / 2f, height / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
