/*
 * Shows the dialog_wallet_charge_success layout with two buttons: one just closes it, the other
 * closes it and, when the top activity is MainActivity, also switches that activity to its cart
 * tab.
 */
package com.biz.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.ui.main.MainActivity;
import com.biz.util.ActivityStack;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class ChargeSuccessDialog extends Dialog {

    public ChargeSuccessDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public ChargeSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_wallet_charge_success);
        chargeButton = (TextView) findViewById(R.id.tv_charge);
        shopButton = (TextView) findViewById(R.id.tv_to_shop);
        ViewClicks.clicks(chargeButton).subscribe(this::onChargeClick);
        ViewClicks.clicks(shopButton).subscribe(this::onShopClick);
        setCancelable(true);
    }

    /**
     * Assigned in the constructor right after setContentView.
     */
    TextView chargeButton, shopButton;
    private void onChargeClick(Object object)
    {
        dismiss();
    }
    private void onShopClick(Object object)
    {
        Activity activity = ActivityStack.getTopActivity();
        if(activity == null)
        {
            dismiss();
            return;
        }
        // The tab switch is posted on the decor view to run 300 ms later, after dismiss() below
        // has already returned; any other activity type only gets the dismiss.
        if(activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.getWindow().getDecorView().postDelayed(()->{
                mainActivity.switchToCartTab();
            }, 300);
        }
        dismiss();
    }
}
