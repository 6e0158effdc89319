/*
 * Dialog with a title, a phone number field and two buttons whose actions the caller supplies.
 * getText reads the field's current content. setOnLeftClick and setOnRightClick hand callbacks to
 * the buttons' click streams and return the dialog for chaining.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class PhoneInputDialog extends Dialog {

    TextView titleText;
    /**
     * Public, so callers can configure the field directly as well as read it through getText.
     */
    public MaterialEditText editText;
    View leftButton;
    View rightButton;

    public PhoneInputDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public PhoneInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_edittext);
        titleText = (TextView) findViewById(R.id.tv_title);
        editText = (MaterialEditText) findViewById(R.id.edit_number);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Nothing in this class dismisses on button taps, so closing the dialog is left to the
     * callbacks.
     */
    public PhoneInputDialog setOnRightClick(Action1<Object> result) {
        ViewClicks.clicks(rightButton)
                .subscribe(result);
        return this;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public PhoneInputDialog setOnLeftClick(Action1<Object> result) {
        ViewClicks.clicks(leftButton)
                .subscribe(result);
        return this;
    }
}
