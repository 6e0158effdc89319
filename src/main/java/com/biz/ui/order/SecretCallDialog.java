/*
 * A dialog that shows a phone number with a close icon and call and change buttons. The
 * constructor builds the view and makes the close icon dismiss the dialog. Callers then supply the
 * call and change actions through chained setters.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.biz.ui.R;
import com.biz.util.ViewClicks;

import rx.functions.Action1;

public class SecretCallDialog extends Dialog {

    public SecretCallDialog(Context context) {
        this(context, R.style.dialog);
    }

    public SecretCallDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.dialog_call);
        tvNumber = findViewById(R.id.tv_number);
        ivClose = findViewById(R.id.iv_close);
        btnCall = findViewById(R.id.tv_call);
        btnChange = findViewById(R.id.tv_change);
        ViewClicks.clicks(ivClose).subscribe(o -> dismiss());
    }

    public void setPhoneNum(String phoneNum) {
        tvNumber.setText(phoneNum);
    }
    TextView tvNumber;
    AppCompatImageView ivClose;
    View btnCall;
    View btnChange;

    /**
     * Returns the dialog itself so both listener setters can be chained.
     */
    public SecretCallDialog setCallBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnCall).subscribe(action);
        return this;
    }

    public SecretCallDialog setChangeBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnChange).subscribe(action);
        return this;
    }
}
