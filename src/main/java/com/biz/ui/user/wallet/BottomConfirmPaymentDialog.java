/*
 * Bottom sheet that confirms a payment: the amount and the order it pays, a pay button and a
 * close button. Pay reports to the OnPayClickListener and dismisses the sheet; close only
 * dismisses it.
 */
package com.biz.ui.user.wallet;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;

public class BottomConfirmPaymentDialog extends BottomSheetDialog {

    TextView moneyText;
    TextView orderInfoText;
    OnPayClickListener listener;

    public BottomConfirmPaymentDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bottom_confirm_payment);
        moneyText = findViewById(R.id.tv_money);
        orderInfoText = findViewById(R.id.tv_order_info);
        ViewClicks.clicks(findViewById(R.id.closeBtn)).subscribe(o -> dismiss());
        ViewClicks.clicks(findViewById(R.id.btn_pay)).subscribe(o -> {
            if (listener != null) {
                listener.onPayClick();
            }
            dismiss();
        });
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public void setMoney(String money) {
        moneyText.setText(money);
    }

    public void setOrderInfo(String orderInfo) {
        orderInfoText.setText(orderInfo);
    }

    public interface OnPayClickListener {

        void onPayClick();
    }
}
