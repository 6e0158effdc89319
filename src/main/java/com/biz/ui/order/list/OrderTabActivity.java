/*
 * Opens the order center by hosting OrderTabFragment in the content view. The starting tab and the
 * auto-load flag are passed as extras on this activity's own Intent, which the fragment reads
 * back.
 */
package com.biz.ui.order.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.biz.util.StatusBarDarkMode;

// 订单中心
public class OrderTabActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootView((ViewGroup) getWindow().getDecorView());
        StatusBarDarkMode.of(this).setDarkStatusBar(true);

        initRootView();

        // 兼容deeplink 跳转订单中心定位
        Uri data = getIntent().getData();
        // A deep link with index=2 stores the int 2 as "KEY_TYPE" and selects the third tab. A
        // missing or non-numeric index makes parseInt throw; that is ignored, and the fragment
        // falls back to tab 0.
        if (data != null) {
            String index = data.getQueryParameter("index");
            int idx = 0;
            try {
                idx = Integer.parseInt(index);
                if (!TextUtils.isEmpty(index)) {
                    Intent intent = getIntent();
                    intent.putExtra("KEY_TYPE", idx);
                }
            } catch (Exception ignore) {

            }
        }

        // Set before the fragment is added, so OrderTabFragment.onViewCreated sees it and calls
        // loadData at once.
        getIntent().putExtra("KEY_BOOLEAN", true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, OrderTabFragment.newInstance(true)
                            , OrderTabFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

    }
}
