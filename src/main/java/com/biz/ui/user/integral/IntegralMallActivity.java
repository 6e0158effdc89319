/*
 * Hosts the points screen by placing IntegralCenterFragment into the window content, with a dark
 * status bar.
 */
package com.biz.ui.user.integral;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.biz.util.StatusBarDarkMode;
import com.sytelio.b2c.R;

public class IntegralMallActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place before any views are
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        initRootView((ViewGroup) getWindow().getDecorView());
        initRootView();
        StatusBarDarkMode.of(this).setDarkStatusBar(true);
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    new IntegralCenterFragment(), IntegralCenterFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
