/*
 * A dialog with a title, one editable text field and two buttons. The button actions do not
 * dismiss the dialog, and callers read the typed text through getEdittextStr, or through the
 * public editText field, inside those actions.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.ui.R;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;

import rx.functions.Action1;

public class EdittextDialog extends Dialog {

    TextView tvTitle;
    /**
     * Public so that callers can configure the field, for example its input type or hint,
     * directly.
     */
    public MaterialEditText editText;
    View btnLeft;
    View btnRight;

    public EdittextDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public EdittextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_edittext);
        tvTitle = findViewById(R.id.tv_title);
        editText = findViewById(R.id.edit_number);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    public EdittextDialog setleftBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnLeft).subscribe(action);
        return this;
    }

    public EdittextDialog setRightBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnRight).subscribe(action);
        return this;
    }

    /**
     * Returns the field's current text at the moment of the call.
     */
    public String getEdittextStr() {
        return editText.getText().toString();
    }

}
