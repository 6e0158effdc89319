// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// draws a piece of text moved up to the centre or top of the TextView's own text
// (for a smaller piece beside larger text). Colour, size and style come from the other spans.
package cn.iwgang.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.SpecialGravity;

public class GravityTextSpan extends ReplacementSpan {
    private final int gravity;
    private final TextView textView;

    public GravityTextSpan(int gravity, TextView textView) {
        this.gravity = gravity;
        this.textView = textView;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics own = paint.getFontMetrics();
        float refTop = top;
        float refBottom = bottom;
        if (textView != null) {
            Paint.FontMetrics line = textView.getPaint().getFontMetrics();
            refTop = y + line.ascent;
            refBottom = y + line.descent;
        }
        float baseline;
        if (gravity == SpecialGravity.TOP) {
            baseline = refTop - own.ascent;
        } else if (gravity == SpecialGravity.CENTER) {
            baseline = (refTop + refBottom) / 2f - (own.ascent + own.descent) / 2f;
        } else {
            baseline = y;
        }
        canvas.drawText(text, start, end, x, baseline, paint);
    }
}
