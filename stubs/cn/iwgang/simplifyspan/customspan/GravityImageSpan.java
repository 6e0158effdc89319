// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// an ImageSpan that can sit at the bottom, centre or top of its line.
package cn.iwgang.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import cn.iwgang.simplifyspan.other.SpecialGravity;

public class GravityImageSpan extends ImageSpan {
    private final int gravity;

    public GravityImageSpan(Drawable drawable, int gravity) {
        super(drawable, ALIGN_BASELINE);
        this.gravity = gravity;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        int height = d.getBounds().height();
        float dy;
        if (gravity == SpecialGravity.TOP) {
            dy = top;
        } else if (gravity == SpecialGravity.CENTER) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            dy = y + (fm.ascent + fm.descent) / 2f - height / 2f;
        } else {
            dy = y - height;
        }
        canvas.save();
        canvas.translate(x, dy);
        d.draw(canvas);
        canvas.restore();
    }
}
