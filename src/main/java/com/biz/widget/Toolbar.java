/*
 * Replaces the androidx Toolbar's built-in title with a centered, single-line TextView added as a
 * child. The two- and three-argument constructors create that view, clear the superclass title,
 * then reread the title, text appearance and text color attributes. They apply these through the
 * overridden setters, which forward to the TextView once it exists and to the superclass
 * otherwise. The one-argument constructor creates no title view, so every title setter on such an
 * instance goes to the superclass.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;

import com.biz.http.R;
import com.biz.util.DensityUtils;
import com.biz.util.DrawableUtils;

public class Toolbar extends androidx.appcompat.widget.Toolbar {

    TextView titleView;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTitleView();
        // Any of these setters called from the superclass constructor ran while titleView was
        // still null, so they set the built-in title. Clearing it here leaves the centered view as
        // the only title.
        super.setTitle(null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        int font = typedArray.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        if(font != 0){
            setTitleTextAppearance(context, font);
        }
        CharSequence title = typedArray.getText(R.styleable.Toolbar_title);
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        // This holds the attribute index, not a color. The -1 default is never used, because
        // hasValue is checked first.
        int titleColor = R.styleable.Toolbar_titleTextColor;
        if(typedArray.hasValue(titleColor)){
            setTitleTextColor(typedArray.getColor(titleColor, -1));
        }
        typedArray.recycle();
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTitleView();
        super.setTitle(null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, 0);
        int font = typedArray.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        if(font != 0){
            setTitleTextAppearance(context, font);
        }
        CharSequence title = typedArray.getText(R.styleable.Toolbar_title);
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        int titleColor = R.styleable.Toolbar_titleTextColor;
        if(typedArray.hasValue(titleColor)){
            setTitleTextColor(typedArray.getColor(titleColor, -1));
        }
        typedArray.recycle();
    }

    private void initTitleView() {
        titleView = new TextView(getContext());

        // CENTER gravity on the layout params places the child in the middle of the bar, while
        // setGravity centers the text inside the view itself.
        ActionBar.LayoutParams params = new androidx.appcompat.widget.Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(params);
        titleView.setSingleLine(true);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        addView(titleView);
    }

    public void setTextDrawableLeft(@DrawableRes int drawable) {
        // Resource ids of 0 or less are ignored. setCompoundDrawables does not set bounds itself,
        // so the drawable is loaded with its bounds already applied.
        if (titleView != null && drawable > 0) {
            titleView.setCompoundDrawablePadding(DensityUtils.dp2px(10.0F));
            titleView.setCompoundDrawables(DrawableUtils.loadDrawableWithBounds(getContext(), drawable),
                    null, null, null);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Every title override follows the same rule: it uses the centered view when it exists and
        // the built-in title otherwise.
        if(titleView != null){
            titleView.setText(resId);
        }else{
            super.setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if(titleView != null){
            titleView.setText(title);
        }else{
            super.setTitle(title);
        }
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        if(titleView != null){
            titleView.setTextAppearance(context, resId);
        }else{
            super.setTitleTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        if(titleView != null){
            titleView.setTextColor(color);
        }else{
            super.setTitleTextColor(color);
        }
    }
}
