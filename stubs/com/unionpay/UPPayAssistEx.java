/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx, written for this project (own code, not the
 * vendor's). As the real SDK does, startPay opens the payment screen for result (request code 10);
 * here that screen is PayActivity, which answers "pay_result" = "cancel" at once. Billing is not
 * rebuilt, so no payment is ever made.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    /** The request code of the payment screen, which the app's onActivityResult reads. */
    public static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
