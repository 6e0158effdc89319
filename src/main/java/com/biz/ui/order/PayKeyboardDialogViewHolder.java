package com.biz.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.util.ViewClicks;
import com.biz.widget.NumberCodeView;
import com.sytelio.b2c.R;

import rx.a_2;
import rx.h.b_2;

public class PayKeyboardDialogViewHolder extends BaseViewHolder {
    ImageView clearButton;
    NumberCodeView codeView;
    TextView titleView;
    TextView tipView;

    public PayKeyboardDialogViewHolder(View v) {
        super(v);
        clearButton = (ImageView) v.findViewById(R.id.btn_clear);
        codeView = (NumberCodeView) v.findViewById(R.id.numberCodeView);
        titleView = v.findViewById(butterknife.R.id.title);
        tipView = v.findViewById(R.id.tv_tip);
    }

    public static PayKeyboardDialogViewHolder create(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_pay_wallet_layout, null, false);
        return new PayKeyboardDialogViewHolder(inflate);
    }

    public void setClearClickListener(b_2<Object> callback) {
        ViewClicks.clicks(clearButton).J(object -> a_2.t(new Object()).J(callback));
    }

    public void setSmsCodeCallback(rx.h.a_2 callback) {
        codeView.setSMSCodeCallback(() -> {
            if (callback != null) {
                callback.call();
            }
        });
    }

    public void setNumberCodeListener(b_2<String> callback) {
        codeView.setNumberCodeCallback(s -> a_2.t(s).J(callback));
    }

    public void setTtsCallback(rx.h.a_2 callback) {
        codeView.setTTSCallback(() -> {
            if (callback != null) {
                callback.call();
            }
        });
    }

    public void setTipVisible(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
    }
}
