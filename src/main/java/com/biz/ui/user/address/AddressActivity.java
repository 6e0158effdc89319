/*
 * Hosts AddressFragment in the window's content container after the base class prepares its root
 * views.
 */
package com.biz.ui.user.address;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;

public class AddressActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRootView((ViewGroup) this.getWindow()
                .getDecorView());

        initRootView();

        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AddressFragment(), AddressFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
