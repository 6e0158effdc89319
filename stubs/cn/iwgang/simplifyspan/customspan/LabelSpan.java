// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// draws a text as a label: a (rounded) background of a colour or a bitmap, an optional border,
// paddings, and its own text colour and size (px), placed vertically by gravity in the line.
package cn.iwgang.simplifyspan.customspan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import cn.iwgang.simplifyspan.other.SpecialGravity;

public class LabelSpan extends ReplacementSpan {
    private final int textColor;
    private final float textSize;
    private final int bgColor;
    private final Bitmap bgBitmap;
    private final boolean border;
    private final int borderColor;
    private final float borderWidth;
    private final float radius;
    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingLeft;
    private final int paddingRight;
    private final int gravity;

    public LabelSpan(int textColor, float textSize, int bgColor, Bitmap bgBitmap, boolean border, int borderColor,
                     float borderWidth, float radius, int paddingTop, int paddingBottom, int paddingLeft,
                     int paddingRight, int gravity) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.bgColor = bgColor;
        this.bgBitmap = bgBitmap;
        this.border = border;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.radius = radius;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.gravity = gravity;
    }

    private Paint labelPaint(Paint base) {
        Paint p = new Paint(base);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = labelPaint(paint);
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            Paint.FontMetricsInt own = p.getFontMetricsInt();
            int height = own.descent - own.ascent + paddingTop + paddingBottom;
            int lineHeight = fm.descent - fm.ascent;
            if (height > lineHeight) {
                int extra = height - lineHeight;
                fm.ascent -= extra / 2;
                fm.descent += extra - extra / 2;
                fm.top = Math.min(fm.top, fm.ascent);
                fm.bottom = Math.max(fm.bottom, fm.descent);
            }
        }
        return Math.round(p.measureText(text, start, end)) + paddingLeft + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = labelPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float width = p.measureText(text, start, end) + paddingLeft + paddingRight;
        float height = fm.descent - fm.ascent + paddingTop + paddingBottom;
        float boxTop;
        if (gravity == SpecialGravity.TOP) {
            boxTop = top;
        } else if (gravity == SpecialGravity.CENTER) {
            boxTop = (top + bottom - height) / 2f;
        } else {
            boxTop = y + fm.descent + paddingBottom - height;
        }
        RectF box = new RectF(x, boxTop, x + width, boxTop + height);
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, null, new Rect(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom)), p);
        } else {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setStyle(Paint.Style.FILL);
            bg.setColor(bgColor);
            canvas.drawRoundRect(box, radius, radius, bg);
        }
        if (border) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(borderWidth);
            stroke.setColor(borderColor);
            float inset = borderWidth / 2f;
            canvas.drawRoundRect(new RectF(box.left + inset, box.top + inset, box.right - inset, box.bottom - inset), radius, radius, stroke);
        }
        p.setColor(textColor);
        canvas.drawText(text, start, end, x + paddingLeft, box.top + paddingTop - fm.ascent, p);
    }
}
