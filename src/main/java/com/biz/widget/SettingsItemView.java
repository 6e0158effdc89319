/*
 * Settings row that inflates a fixed layout into itself and binds its container, title, sub-title
 * text and arrow through ButterKnife. Optional XML attributes are applied once, at construction.
 * The public setters then change the bound views directly, so they must run after the constructor.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytelio.b2c.R;

public class SettingsItemView extends RelativeLayout {
    /**
     * Assigned by SettingsItemView_ViewBinding; title and text stay package-private so that class
     * can set them.
     */
    @BindView(com.biz.http.R.id.layout)
    public ConstraintLayout layout;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(butterknife.R.id.text)
    TextView text;
    @BindView(R.id.iv_arrow)
    public AppCompatImageView arrow;

    public SettingsItemView(Context context) {
        super(context);
        init(null, context);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        // With this view as the root, the layout is attached here and v is this view itself, so
        // the background set below covers the whole row.
        View v = View.inflate(context, R.layout.item_settings_layout, this);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id so the row gets the
        // standard touch feedback.
        v.getContext().getTheme().resolveAttribute(com.biz.http.R.attr.selectableItemBackground, outValue, true);
        v.setBackgroundResource(outValue.resourceId);

        // Binding must follow inflation, because it looks the children up by id.
        ButterKnife.bind(this, v);
        String titleStr = null, textStr = null, textHintStr = null;
        // Without attributes, as from the one-argument constructor, the views keep their layout
        // defaults.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    com.biz.ui.R.styleable.settingsItemView);
            // Values are read by index from the settingsItemView styleable. By default the arrow
            // shows, the title is not bold and the title color falls back to color_666666.
            titleStr = typedArray.getString(com.biz.ui.R.styleable.settingsItemView_siv_f_title);
            textStr = typedArray.getString(com.biz.ui.R.styleable.settingsItemView_siv_c_text);
            textHintStr = typedArray.getString(com.biz.ui.R.styleable.settingsItemView_siv_b_text_hint);
            boolean showArrow = typedArray.getBoolean(com.biz.ui.R.styleable.settingsItemView_siv_a_show_arrow, true);
            boolean isTitleBold = typedArray.getBoolean(com.biz.ui.R.styleable.settingsItemView_siv_d_title_bold, false);
            @ColorInt int titleColor = typedArray.getColor(com.biz.ui.R.styleable.settingsItemView_siv_e_title_color, getResources().getColor(com.biz.http.R.color.color_666666));
            typedArray.recycle();

            title.setText(titleStr);
            title.setTextColor(titleColor);
            title.getPaint().setFakeBoldText(isTitleBold);

            // Empty strings leave the text and hint from the layout in place.
            if (!TextUtils.isEmpty(textStr)) {
                text.setText(textStr);
            }

            if (!TextUtils.isEmpty(textHintStr)) {
                text.setHint(textHintStr);
            }

            if (!showArrow) {
                arrow.setVisibility(GONE);
            }
        }
    }

    public void setLayoutPadding(int l, int t, int r, int b) {
        layout.setPadding(l, t, r, b);
    }

    public void boldSubTitle() {
        this.text.getPaint().setFakeBoldText(true);
    }

    public void boldTitle() {
        this.title.getPaint().setFakeBoldText(true);
    }

    /**
     * null hides the arrow; any drawable replaces the image and makes the arrow visible again.
     */
    public void setArrow(@Nullable Drawable drawable) {
        if (arrow != null) {
            if (drawable == null) {
                arrow.setVisibility(View.GONE);
            } else {
                arrow.setImageDrawable(drawable);
                arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Colors the parent of the sub-title text instead of this view. text is null until binding, so
     * calls made before then are ignored.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (text != null) {
            ((View) text.getParent()).setBackgroundColor(color);
        }
    }

    public void setSubTitleBackground(@DrawableRes int res) {
        text.setBackgroundResource(res);
    }

    public void setSubTitleBackground(Drawable drawable) {
        text.setBackground(drawable);
    }

    public void setSubTitleColor(@ColorInt int color) {
        text.setTextColor(color);
    }

    public void setSubTitleHintText(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            text.setHint(hint);
        }
    }

    /**
     * TextView.setTextSize(float) treats the value as sp.
     */
    public void setSubTitleSize(float size) {
        text.setTextSize(size);
    }

    /**
     * Ids of 0 or below leave the current text unchanged.
     */
    public void setSubTitleText(@StringRes int resId) {
        if (resId > 0) {
            text.setText(resId);
        }
    }

    public void setSubTitleText(String subTitle) {
        text.setText(subTitle);
    }

    public void setTitleSize(float size) {
        title.setTextSize(size);
    }

    /**
     * null sets the title to an empty string.
     */
    public void setTitleText(CharSequence title) {
        this.title.setText(title == null ? "" : title);
    }
}
