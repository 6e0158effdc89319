/*
 * Hosts the order screen. It copies the orderCode query parameter of an opening URI into the
 * intent's KEY_ID extra, where the fragment reads it. On API 21 and above the layout is drawn
 * under a transparent status bar with dark status icons. On first creation only, it adds
 * OrderDeliveryFragment to frame_holder, because after recreation the fragment manager restores
 * the fragment itself.
 */
package com.biz.ui.order.detail;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

public class OrderDetailActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String id = null;
        if(uri != null)
        {
            id = uri.getQueryParameter("orderCode");
            // An empty orderCode counts as absent. In that case the intent is left untouched, so a
            // KEY_ID extra put there by the caller is kept.
            if(TextUtils.isEmpty(id))
                id = null;
        }
        if(!TextUtils.isEmpty(id))
        {
            // The extra is written before the fragment is added, so the fragment's read of KEY_ID
            // in onAttach finds it.
            getIntent().putExtra("KEY_ID", id);
        }
        if(android.os.Build.VERSION.SDK_INT >= 21)
        {//5.0及以上
            View decorView = getActivity().getWindow().getDecorView();
            // The fullscreen and stable layout flags let content extend under the status bar, and
            // the light-status-bar flag switches its icons to dark.
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Window window = getActivity().getWindow();
            // The translucent flag has to be cleared and system bar drawing enabled, or
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.fragment_order_detail_layout);

        // A restored activity already has the fragment, so adding it again would stack a
        // duplicate.
        if(savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.frame_holder, new OrderDeliveryFragment(), OrderDeliveryFragment.class.getName())
                                       .commitAllowingStateLoss();
        }
    };
}
