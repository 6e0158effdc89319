/*
 * Shows only the after-sale order list under a toolbar titled "退货列表". It adds one
 * OrderListFragment of type "AFTER_SALE" with autoRefresh set, so loading starts as soon as that
 * fragment's view exists.
 */
package com.biz.ui.order.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.biz.util.StatusBarDarkMode;
import com.sytelio.b2c.R;

public class OrderReturnGoodsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);

        StatusBarDarkMode.of(this).setDarkStatusBar(true);

        toolbar.setTitle("退货列表");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, OrderListFragment.newInstance("AFTER_SALE", true), OrderListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

    }
}
