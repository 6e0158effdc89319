/*
 * Opens the customer-leave flow by placing CustomerLeaveTabFragment in the window's content area,
 * with a dark status bar.
 */
package com.biz.ui.order.customerleave;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.biz.util.StatusBarDarkMode;

public class CustomerLeaveActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootView((ViewGroup) getWindow().getDecorView());
        StatusBarDarkMode.of(this).setDarkStatusBar(true);
        initRootView();

        // Marks the activity's own intent with KEY_BOOLEAN before the fragment is added, so any
        // fragment reading the activity intent sees it set to true.
        getIntent().putExtra("KEY_BOOLEAN", true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id
                    .content, CustomerLeaveTabFragment.newInstance(true), CustomerLeaveTabFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
