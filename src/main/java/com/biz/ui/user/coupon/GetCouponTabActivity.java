/*
 * Hosts GetCouponTabFragment as the screen's only content. It pads the decor view for the status
 * bar, sets up the window, and adds the fragment to android.R.id.content under its simple class
 * name.
 */
package com.biz.ui.user.coupon;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;

public class GetCouponTabActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup rootContentView = (ViewGroup) getWindow().getDecorView();
        initRootView(rootContentView);

        initRootView();
        // commitAllowingStateLoss lets the add proceed even if the activity state was already
        // saved, instead of throwing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GetCouponTabFragment(), GetCouponTabFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
