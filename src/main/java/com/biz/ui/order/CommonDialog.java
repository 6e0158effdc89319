/*
 * A general dialog with a title, optional content text and two optional buttons, set up through
 * chained setters that return this. Passing null for a button's text hides that button. Button
 * actions do not dismiss the dialog.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.biz.ui.R;
import com.biz.util.ViewClicks;

import rx.functions.Action1;

public class CommonDialog extends Dialog {

    TextView tvTitle;
    TextView tvContent;
    TextView btnLeft;
    TextView btnRight;
    /**
     * The divider between the two buttons.
     */
    View line;

    public CommonDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        line = findViewById(R.id.line2);

        setCancelable(true);
    }

    public CommonDialog setTitle(String str) {
        tvTitle.setText(str);
        return this;
    }

    /**
     * The content view becomes visible only once text is set.
     */
    public CommonDialog setContent(String str) {
        tvContent.setText(str);
        tvContent.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null label hides the button and makes the divider invisible while keeping its space. The
     * divider follows whichever button setter runs last: setLeftText(null) followed by
     * setRightText("OK") makes it visible again.
     */
    public CommonDialog setLeftText(String text) {
        if (text == null) {
            btnLeft.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
        } else {
            btnLeft.setText(text);
            btnLeft.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonDialog setRightText(String text) {
        if (text == null) {
            btnRight.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
        } else {
            btnRight.setText(text);
            btnRight.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Only subscribes the action, so the caller decides whether to dismiss.
     */
    public CommonDialog setLeftBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnLeft).subscribe(action);
        return this;
    }

    public CommonDialog setRightBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnRight).subscribe(action);
        return this;
    }

    public CommonDialog setLeftBtnTextColor(@ColorInt int color) {
        btnLeft.setTextColor(color);
        return this;
    }

    public CommonDialog setRightBtnTextColor(@ColorInt int color) {
        btnRight.setTextColor(color);
        return this;
    }
}
