/*
 * Hosts IntegralFragment in the shared toolbar layout and hides that layout's line view.
 */
package com.biz.ui.user.integral;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

public class IntegralActivity extends BaseActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_toolbar_layout);

        findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);

        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, instead of throwing.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_holder, new IntegralFragment(), IntegralFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
