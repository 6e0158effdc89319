/*
 * Finds the payment keyboard's views by id and adapts their callbacks into Rx actions for
 * PayKeyboardDialog. Codes, SMS and TTS requests come from NumberCodeView; close clicks come from
 * the clear button.
 */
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

import rx.Observable;
import rx.functions.Action1;

public class PayKeyboardDialogViewHolder extends BaseViewHolder {
    ImageView clearButton;
    NumberCodeView codeView;
    TextView titleView;
    TextView tipView;

    public PayKeyboardDialogViewHolder(View v) {
        super(v);
        clearButton = (ImageView) v.findViewById(R.id.btn_clear);
        codeView = (NumberCodeView) v.findViewById(R.id.numberCodeView);
        // Uses the title id from butterknife.R, so the layout must use that id for titleView to be
        // found.
        titleView = v.findViewById(butterknife.R.id.title);
        tipView = v.findViewById(R.id.tv_tip);
    }

    public static PayKeyboardDialogViewHolder create(Context context) {
        // Inflated without attaching to a parent; the dialog attaches itemView itself.
        return new PayKeyboardDialogViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_pay_wallet_layout, null, false));
    }

    public void setClearClickListener(Action1<Object> callback) {
        // The callback gets a new Object on each click, not the click event value.
        ViewClicks.clicks(clearButton).subscribe(object -> Observable.just(new Object()).subscribe(callback));
    }

    public void setSmsCodeCallback(rx.functions.Action0 callback) {
        // A null callback is allowed; the wrapper is still registered and ignores the request.
        codeView.setSMSCodeCallback(() -> {
            if (callback != null) {
                callback.call();
            }
        });
    }

    public void setNumberCodeListener(Action1<String> callback) {
        // Each code is delivered to the callback synchronously through Observable.just.
        codeView.setNumberCodeCallback(s -> Observable.just(s).subscribe(callback));
    }

    public void setTtsCallback(rx.functions.Action0 callback) {
        codeView.setTTSCallback(() -> {
            if (callback != null) {
                callback.call();
            }
        });
    }

    public void setTipVisible(boolean visible) {
        // INVISIBLE keeps the tip's space in the layout, so hiding it does not shift the keyboard.
        tipView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(CharSequence title) {
        if (titleView != null) {
            // A null title is shown as an empty string, and a layout without the title view is
            // ignored.
            titleView.setText(title == null ? "" : title);
        }
    }
}
