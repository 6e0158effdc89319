/*
 * An activity that shows NowCartFragment over the whole window. On Lollipop and later it draws the
 * layout under a transparent status bar with the light status bar flag set, then sets up the root
 * views. The fragment is added into android.R.id.content only on first creation.
 */
package com.biz.ui.cart;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

public class NowCartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window built there.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            // The translucent status flag has to be cleared for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();

            // LIGHT_STATUS_BAR is ignored below API 23, so on API 21 and 22 only the fullscreen
            // layout flags have an effect.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            decorView.setSystemUiVisibility(option);

            //允许窗口绘制状态栏背景，以便设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }

        initRootView((ViewGroup) getWindow().getDecorView());

        initRootView();

        // The extra is set on the intent before the fragment is created.
        getIntent().putExtra("KEY_BOOLEAN", true);
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, NowCartFragment.newInstance(true), NowCartFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
