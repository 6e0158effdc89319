/*
 * Paints a coupon-shaped background behind the FrameLayout's children: a white left part and a
 * coloured right part split at an x derived from the screen width. Circles in the page-background
 * colour cut notches into the top and bottom of the split. Larger circles cut into the middle of
 * the left edge, the split and the right edge. onSizeChanged also works out how many notch-sized
 * items fit across the view.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.biz.http.R;
import com.biz.util.DensityUtils;

@SuppressWarnings("FieldCanBeLocal")
public class CouponDisplayView extends FrameLayout {
    // 每个卡券之间的间隔
    private float gap = 16.0F;
    // 半圆的半径
    private float radius = 20.0F;

    /**
     * Read once in init; onDraw uses its screen width, not the view's width.
     */
    private DisplayMetrics displayMetrics;
    private Paint fillPaint;
    private Paint notchPaint;
    private Paint edgePaint;
    private Paint dividerPaint;


    public CouponDisplayView(Context context) {
        super(context);
        init();
    }

    public CouponDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * notchPaint and edgePaint share the background colour, so the circles drawn with them look
     * like holes. dividerPaint gets dashes of dp2px(5) on and off, with a phase of 1.
     */
    private void init() {
        notchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        notchPaint.setDither(true);
        notchPaint.setColor(getResources().getColor(R.color.color_background));
        notchPaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setDither(true);
        edgePaint.setColor(getResources().getColor(R.color.color_background));
        edgePaint.setStyle(Paint.Style.FILL);

        displayMetrics = getResources().getDisplayMetrics();


        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setColor(getResources().getColor(com.sytelio.b2c.R.color.color_fcc800));
        fillPaint.setStyle(Paint.Style.FILL);

        //画分割虚线
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(getResources().getColor(com.sytelio.b2c.R.color.color_divider));
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.STROKE);
        int dash = DensityUtils.dp2px(5);
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash, dash, dash}, 1));

    }

    public CouponDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The split x in pixels is the screen width minus dp2px(126) and dp2px(26). For example, a
        // 1080px screen where those return 378 and 78 gives 624, whatever the view's own width.
        float half = displayMetrics.widthPixels - DensityUtils.dp2px(63 * 2f) - DensityUtils.dp2px(13 * 2f);

        // The edge circles use radius + 10, so 30px against the 20px top and bottom notches.
        float radius = this.radius + 10;
        int middle = getHeight() / 2;
        // fillPaint is switched to white for the left part and back to the colour resource for the
        // right part, so it ends each draw in that colour.
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, (int) half, getHeight(), fillPaint);
        fillPaint.setColor(getResources().getColor(com.sytelio.b2c.R.color.color_fcc800));
        canvas.drawRect((int) half, 0, getWidth(), getHeight(), fillPaint);
        //顶部缺口
        canvas.drawCircle(half, 0, this.radius, notchPaint);
        //底部缺口
        canvas.drawCircle(half, getHeight(), this.radius, notchPaint);
        //左边缘
        canvas.drawCircle(0, middle, radius, edgePaint);
        //中间item之间的边
        canvas.drawCircle(half, middle, radius, edgePaint);
        //最右边的边
        canvas.drawCircle(getWidth(), middle, radius, edgePaint);
    }

    private float remainder;
    private int itemCount;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // remainder is computed only while it is 0, so normally once per instance. For example, w
        // = 1000 gives (int)(1000 - 16) = 984, and 984 % (2 * 20 + 16 = 56) = 32.
        if (remainder == 0) {
            int i = (int) (w - gap);
            remainder = i % (2 * (radius) + gap);
        }
        // Recomputed on every size change: (1000 - 16) / 56 = 17.57, truncated to 17.
        itemCount = (int) ((w - gap) / (2 * (radius) + gap));
    }
}
