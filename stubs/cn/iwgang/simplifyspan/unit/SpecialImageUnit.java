// Stand-in for SimplifySpan (cn.iwgang.simplifyspan), written for this project:
// an image (bitmap) shown in the text, optionally scaled to a width and height in px.
package cn.iwgang.simplifyspan.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import cn.iwgang.simplifyspan.customspan.GravityImageSpan;

public class SpecialImageUnit extends BaseSpecialUnit {
    private final Context context;
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    public SpecialImageUnit(Context context, Bitmap bitmap) {
        this(context, bitmap, 0, 0);
    }

    public SpecialImageUnit(Context context, Bitmap bitmap, int width, int height) {
        super("img");
        this.context = context;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    /** 1 bottom, 2 centre, 3 top of the line. */
    public SpecialImageUnit setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void applySpans(SpannableStringBuilder builder, int start, int end) {
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        drawable.setBounds(0, 0, w, h);
        builder.setSpan(new GravityImageSpan(drawable, gravity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
