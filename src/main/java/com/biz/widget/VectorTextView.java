/*
 * A text view that loads its compound drawables and background through DrawableUtils by resource
 * id. The constructor reads four side drawable ids from the VectorTextView styleable. It passes
 * them to the int overload of setCompoundDrawablesWithIntrinsicBounds, which loads each non-zero
 * id and hands the drawables to the superclass. The Drawable overload forwards only on Lollipop
 * and later.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.biz.http.R;
import com.biz.util.DrawableUtils;

public class VectorTextView extends AppCompatTextView {

    public VectorTextView(Context context) {
        this(context, null);
    }

    public VectorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VectorTextView);
        int left = a.getResourceId(R.styleable.VectorTextView_drawableLeft, 0);
        int top = a.getResourceId(R.styleable.VectorTextView_drawableTop, 0);
        int right = a.getResourceId(R.styleable.VectorTextView_drawableRight, 0);
        int bottom = a.getResourceId(R.styleable.VectorTextView_drawableBottom, 0);
        // Unset sides read as 0 and become null, so this call replaces every compound drawable,
        // including any the superclass set from its own attributes.
        a.recycle();
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundDrawable(DrawableUtils.loadDrawable(getContext(), resid));
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // Only the start drawable goes through loadDrawableWithBounds; the other three use
        // loadDrawable.
        Drawable startDrawable = start != 0 ? DrawableUtils.loadDrawableWithBounds(getContext(), start) : null;
        Drawable endDrawable = end != 0 ? DrawableUtils.loadDrawable(getContext(), end) : null;
        Drawable topDrawable = top != 0 ? DrawableUtils.loadDrawable(getContext(), top) : null;
        Drawable bottomDrawable = bottom != 0 ? DrawableUtils.loadDrawable(getContext(), bottom) : null;
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, topDrawable, endDrawable, bottomDrawable);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // As in the relative variant, only the left drawable is loaded with bounds applied.
        Drawable leftDrawable = left != 0 ? DrawableUtils.loadDrawableWithBounds(getContext(), left) : null;
        Drawable rightDrawable = right != 0 ? DrawableUtils.loadDrawable(getContext(), right) : null;
        Drawable topDrawable = top != 0 ? DrawableUtils.loadDrawable(getContext(), top) : null;
        Drawable bottomDrawable = bottom != 0 ? DrawableUtils.loadDrawable(getContext(), bottom) : null;
        // Calling super directly skips this class's Drawable overload, so drawables set by id
        // apply on every API level.
        super.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top,
                                                        @Nullable Drawable right, @Nullable Drawable bottom) {
        // Below Lollipop, calls that reach this overload are dropped, including any made by the
        // superclass constructor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
