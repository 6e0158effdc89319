/*
 * Hosts the map picker and the address search as two fragments in the content area, with search
 * hidden at first. Both are tagged by class name so they can find each other later.
 */
package com.biz.ui.user.address.map;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseLiveDataActivity;
import com.sytelio.b2c.R;

@Deprecated
public class SelectMapAddressActivity extends BaseLiveDataActivity<SelectMapAddressViewModel> {

    Fragment mapFragment;

    Fragment searchFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard never resizes the window under the map.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        initViewModel(SelectMapAddressViewModel.class, false, false);

        // On recreation the fragment manager restores both fragments, so adding them again would
        // stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mapFragment = new SelectAddressMapFragment(), SelectAddressMapFragment.class.getName())
                    .add(android.R.id.content, searchFragment = new SearchAddressFragment(), SearchAddressFragment.class.getName())
                    .hide(searchFragment)
                    .commitAllowingStateLoss()
            ;
        }
    }
}
