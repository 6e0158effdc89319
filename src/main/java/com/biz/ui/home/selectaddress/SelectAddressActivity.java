package com.biz.ui.home.selectaddress;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.biz.base.BaseActivity;
import com.biz.ui.user.address.map.SearchAddressFragment;
import com.sytelio.b2c.R;

/**
 * Choose the delivery location (opened for result 9001 from the home address bar): the
 * {@link SelectAddressFragment} page, with the {@link SearchAddressFragment} panel hidden over the
 * whole window until the page's search box opens it. The pages set the result themselves.
 */
public class SelectAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_core);
        if (savedInstanceState == null) {
            Fragment searchFragment = new SearchAddressFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, new SelectAddressFragment(), SelectAddressFragment.class.getName())
                    .add(android.R.id.content, searchFragment, SearchAddressFragment.class.getName())
                    .hide(searchFragment)
                    .commitAllowingStateLoss();
        }
    }
}
