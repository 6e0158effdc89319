/*
 * Provides a text field with a leading icon and a trailing clear icon; the clear icon shows only
 * while the field has focus and holds text, and tapping it empties the field. The view registers
 * itself as its own focus listener and forwards focus events to any listener set from outside.
 * Construction, focus changes and text changes all go through setClearIconVisible, which rebuilds
 * the compound drawables and the padding.
 */
package com.biz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.biz.http.R;
import com.biz.util.DrawableUtils;
import com.biz.util.DensityUtils;

/**
 * <p>
 * 自定义带删除功能的输入框widget
 */

@SuppressLint("ClickableViewAccessibility")
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    /**
     * Holds the last focus state from onFocusChange; the text callbacks read it to decide whether
     * the clear icon may show.
     */
    private boolean hasFocus;

    private OnFocusChangeListener focusListener;
    private Drawable startIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }


    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);

        clearIcon = ta.getDrawable(R.styleable.ClearEditText_drawableClear);
        startIcon = ta.getDrawable(R.styleable.ClearEditText_drawableStart);

        if (null == clearIcon) {
            clearIcon = getResources().getDrawable(R.drawable.met_ic_clear);
            clearIcon.setColorFilter(getResources().getColor(R.color.color_divider), PorterDuff.Mode.SRC_ATOP);
        }

        if (null == startIcon) {
            startIcon = DrawableUtils.loadDrawable(context, R.drawable.ic_search_gray);
        }

        // Bounds must be set because setCompoundDrawables draws with each drawable's own bounds,
        // not its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        startIcon.setBounds(0, 0, startIcon.getIntrinsicWidth(), startIcon.getIntrinsicHeight());

        setClearIconVisible(false);

        // Calls the superclass setter directly, because this class's own setOnFocusChangeListener
        // only stores an outside listener.
        super.setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setClearIconVisible(hasFocus && charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ta.recycle();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != focusListener) {
            focusListener.onFocusChange(v, hasFocus);
        }
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // This overrides TextView's text-change callback, so it runs on every edit; without focus
        // it leaves the icon as it is.
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Accepts touches in the strip between the text area's right edge and the right
                // padding, which holds the clear icon and its drawable padding. For example, with
                // width 300, right padding 8, icon 24 and drawable padding 8, the total right
                // padding is 40, so an x strictly between 260 and 292 clears the text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches the superclass after clearing, so normal cursor and focus
        // handling go on.
        return super.onTouchEvent(event);
    }

    /**
     * set the Clear Icon shown or not.
     *
     * @param visible the Icon visible
     */
    protected void setClearIconVisible(boolean visible) {
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        Drawable right = visible
                ? clearIcon
                : null;

        // Always puts startIcon on the left and keeps the existing top and bottom drawables, so
        // any left drawable set in the layout is replaced.
        setCompoundDrawables(startIcon, getCompoundDrawables()[1], right, getCompoundDrawables()[3]);

        // Both horizontal paddings and the drawable padding are set to 8dp, and top and bottom
        // padding are reset to zero on every call, replacing any padding from the layout.
        int value = DensityUtils.dp2px(8.0F);
        /*
         * EditText 文字内容过长时 会重叠到 Icon 上 所以这里要设置下间距
         */
        setCompoundDrawablePadding(value);

        /*
         * 文字不要靠近边缘，留出点间隔
         */
        setPadding(value, 0, value, 0);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // keep this view as the registered listener; onFocusChange forwards to the outer one
        this.focusListener = listener;
    }
}
