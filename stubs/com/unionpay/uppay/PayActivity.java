/*
 * Part of the stand-in for the UnionPay SDK, written for this project (own code, not the vendor's):
 * the payment screen. It shows nothing and finishes at once with "pay_result" = "cancel", as when a
 * user leaves the real screen without paying.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
