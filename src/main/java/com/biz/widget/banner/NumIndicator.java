package com.biz.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.youth.banner.indicator.BaseIndicator;

/**
 * "2/5": the current page number over the page count, white on a dark rounded badge.
 */
public class NumIndicator extends BaseIndicator {

    private final int width;
    private final int height;
    private final int radius;
    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (36 * density);
        height = (int) (18 * density);
        radius = height / 2;
        badge.setColor(0x66000000);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(11 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (config.getIndicatorSize() <= 1) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, badge);
        String text = (config.getCurrentPosition() + 1) + "/" + count;
        canvas.drawText(text, width / 2f, height / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
