/*
 * Hosts CouponMineFragment directly in the window's content area after setting up the base
 * activity's root view and toolbar.
 */
package com.biz.ui.user.coupon;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;

public class CouponTabActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootView((ViewGroup) getWindow().getDecorView());
        initRootView();

        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // transaction may then be lost.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, new CouponMineFragment(), CouponMineFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
