/*
 * Hosts MessageCenterFragment in the shared parent layout and adds it only once.
 */
package com.biz.ui.user.message;

import android.os.Bundle;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

/**
 * The message centre screen: a toolbar over {@link MessageCenterFragment}.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views created from then
        // on.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_core);
        // After recreation the fragment manager restores the tagged fragment itself, so this check
        // stops a second copy being stacked over it.
        if (getSupportFragmentManager().findFragmentByTag(MessageCenterFragment.class.getName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, new MessageCenterFragment(), MessageCenterFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }
}
