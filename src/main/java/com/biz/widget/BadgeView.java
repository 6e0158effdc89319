/*
 * Shows a count badge that caps numbers above 99 as "99+" and hides itself when the text is empty
 * or the number is zero or below; a second setter shows any string unchanged.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.biz.util.NumberUtil;

public class BadgeView extends AppCompatTextView {
    private static final int badgeColor = Color.parseColor("#FF0000");

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the string as given, with no capping or text-size change; null or empty text hides the
     * view but keeps its space (INVISIBLE).
     */
    public void setStrText(String text) {
        this.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
        super.setText(text);
    }

    public void setText(String text) {
        this.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
        if (text == null) {
            super.setText(text);
            return;
        }
        // For example, "150" and "5+" both display as "99+" at 9dp, while "7" keeps its own text
        // at 9dp and "0" makes the view GONE.
        if (text.contains("+") || NumberUtil.parseNumber(text).intValue() > 99) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            super.setText("99+");
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            if (NumberUtil.parseNumber(text).intValue() <= 0) {
                setVisibility(View.GONE);
            }
            super.setText(text);
        }
    }
}
