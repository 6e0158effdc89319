/*
 * Shows a success or failure result. setResult switches the title text and the image between the
 * two states. Because the dialog is not cancelable, its back button is the way to close it.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class OptionDialog extends Dialog {

    TextView titleText;
    TextView backButton;
    AppCompatImageView resultImage;

    public OptionDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public OptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_member_open_result);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (TextView) findViewById(R.id.btn_back);
        resultImage = (AppCompatImageView) findViewById(R.id.iv_result);
        // Not cancelable, so neither the back key nor a touch outside closes the dialog; back
        // button taps dismiss it through onBackClick.
        setCancelable(false);
        ViewClicks.clicks(backButton)
                .subscribe(this::onBackClick);
    }

    private void onBackClick(Object object) {
        dismiss();
    }

    /**
     * true selects the success title and icon_member_pay_success, and false selects the failure
     * title and icon_member_pay_faild; call this before show so the first frame is right.
     */
    public void setResult(boolean result) {
        if (result) {
            titleText.setText("开通成功");
            resultImage.setImageResource(R.drawable.icon_member_pay_success);
        } else {
            titleText.setText("开通失败");
            resultImage.setImageResource(R.drawable.icon_member_pay_faild);
        }
    }

    /**
     * Hands result to the back button's click stream and returns the dialog for chaining.
     */
    public OptionDialog setOnBackClick(Action1<Object> result) {
        ViewClicks.clicks(backButton)
                .subscribe(result);
        return this;
    }
}
