/*
 * Draws a dashed line across or down the view, with dash length, gap, stroke width, color and
 * orientation read from XML attributes. onMeasure stores the content size (spec size minus
 * padding) and makes the thin side exactly stroke-width thick. onDraw then uses that stored size
 * to repeat one dash segment, moving the canvas forward by dash plus gap after each one. onMeasure
 * treats orientation 0 as horizontal and any other value as vertical, while onDraw treats 1 as
 * vertical and any other value as horizontal.
 */
package com.biz.ui.user.coupon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.biz.ui.R;

public class DashView extends View {
    private float gapLength;
    private float strokeWidth;
    private float dashLength;
    private int contentWidth;
    private int contentHeight;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor;
    private int orientation;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        // The defaults are raw pixels, because getDimension returns pixels and applies no density
        // scaling to its fallback value.
        gapLength = typedArray.getDimension(R.styleable.DashView_dash_b_gap, 100);
        strokeWidth = typedArray.getDimension(R.styleable.DashView_dash_d_stroke_width, 10);
        dashLength = typedArray.getDimension(R.styleable.DashView_dash_e_dash_length, 100);
        lineColor = typedArray.getColor(R.styleable.DashView_dash_c_line_color, 0xFF9E9E9E);
        orientation = typedArray.getInteger(R.styleable.DashView_dash_a_orientation, 0);

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);

        typedArray.recycle();
    }

    public void drawHorizontal(Canvas canvas) {
        canvas.save();
        float[] line = new float[]{0f, 0f, 0f + dashLength, 0f};
        // The stroke is centred on y = 0, so shifting down by half its width keeps the whole
        // stroke inside a view that is exactly strokeWidth tall.
        canvas.translate(0, strokeWidth / 2);
        float i = 0f;
        // The loop stops once the next dash would start past the width. Example: width 300, dash
        // 100, gap 100 gives dashes at x = 0 and x = 200, and the loop ends at i = 400.
        while (i <= contentWidth) {
            canvas.drawLines(line, linePaint);
            canvas.translate(dashLength + gapLength, 0);
            i += dashLength + gapLength;
        }
        // Restoring the saved state undoes all the translations made in the loop.
        canvas.restore();
    }

    public void drawVertical(Canvas canvas) {
        canvas.save();
        float[] line = new float[]{0f, 0f, 0f, 0 + dashLength};
        // This centres the vertical stroke inside a view that is exactly strokeWidth wide.
        canvas.translate(strokeWidth / 2, 0);
        float i = 0f;
        while (i <= contentHeight) {
            canvas.drawLines(line, linePaint);
            canvas.translate(0, dashLength + gapLength);
            i += dashLength + gapLength;
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 1) {
            drawVertical(canvas);
        } else {
            drawHorizontal(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (orientation == 0) {
            // The measured width is the content width, which excludes the padding. The height is
            // the stroke width, truncated to an int.
            setMeasuredDimension(contentWidth, (int)strokeWidth);
        } else {
            setMeasuredDimension((int)strokeWidth,contentHeight);
        }

    }

    /**
     * Takes a resolved ARGB color, not a resource id, because the value goes straight to
     * Paint.setColor. invalidate() makes the new color show on the next draw.
     */
    public void setLineColor(int colorId) {
        lineColor = colorId;
        linePaint.setColor(lineColor);
        invalidate();
    }
}
