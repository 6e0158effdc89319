/*
 * Draws a corner band along the view's top-left to bottom-right diagonal and writes the view's own
 * text inside it at 45 degrees, instead of the normal TextView text. All sizes come from the view
 * width, and nothing is drawn when the text is empty.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CouponStatusTextView extends TextView {
    private Paint paint = new Paint();

    private int textColor=Color.WHITE;
    private int cornerColor=Color.RED;

    private String text="";

    public CouponStatusTextView(Context context) {
        super(context);
    }

    public CouponStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        text=getText().toString();
        if(TextUtils.isEmpty(text))
            return;
        // Example: width 350 gives length 100, tan about 70.7 (used as text size) and dx 50
        // (always length / 2).
        float length = getWidth() / 3.5f;
        float tan = length / (float) Math.sqrt(2.0);
        float dx = tan / (float) Math.sqrt(2.0);

        float dr = getWidth() - dx, dt = getHeight() - dx;
        //绘制红色环三角背影
        paint.setColor(cornerColor);
        Path aPath = new Path();
        aPath.moveTo(0, 0);//起点
        // The band runs from the origin, 2*dx + tan wide at the top edge, to the bottom-right
        // corner, parallel to the diagonal.
        aPath.lineTo(dx + tan + dx, 0);
        aPath.lineTo(getWidth(), getHeight() - (dx + tan + dx));
        aPath.lineTo(getWidth(), getHeight());
        aPath.close();
        canvas.drawPath(aPath, paint);

        int target = (int) Math.abs((Math.sqrt(dr * dr + dt * dt)));//对角线长度
        // Estimates the text width as one text size per character.
        float texts = text.length() * tan;
        paint.reset();
        paint.setColor(textColor);
        paint.setTextSize(tan);
        //画牌子文字居中,倾斜45度
        float headY = ((float) target / 2.0f - texts / 2.0f) / (float)Math.sqrt(2.0);//距离原点x，y
        float headX = dx + headY;
        canvas.rotate(45, headX, headY);
        canvas.drawText(text, headX, headY, paint);
        // Rotating back restores the canvas for any drawing that follows.
        canvas.rotate(-45, headX, headY);
    }


}
