/*
 * Hosts a single order-detail fragment and passes it the order code from the launch uri's
 * orderCode query parameter, copied into the intent as KEY_ID. The fragment is looked up by its
 * class-name tag before one is added, so a recreated activity reuses the restored instance instead
 * of stacking a second one. A new intent replaces the current one and calls reload() on that
 * fragment.
 */
package com.biz.ui.order.customerleave;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.biz.base.BaseActivity;
import com.sytelio.b2c.R;

public class CustomerLeaveOrderDetailActivity extends BaseActivity {

    CustomerLeaveDetailFragment detailFragment;
    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so it is in place when the base activity builds
        // its views.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);

        // An order code passed in the launch uri is handed to the fragment as KEY_ID
        Intent intent = getIntent();
        Uri data = intent.getData();
        String id = null;
        if (data != null) {
            id = data.getQueryParameter("orderCode");
            if (TextUtils.isEmpty(id)) {
                id = null;
            }
        }
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("KEY_ID", id);
        }

        setContentView(R.layout.activity_with_toolbar_layout);
        detailFragment = (CustomerLeaveDetailFragment) getSupportFragmentManager().findFragmentByTag(CustomerLeaveDetailFragment.class.getName());
        if (detailFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_holder, detailFragment = new CustomerLeaveDetailFragment(), CustomerLeaveDetailFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new launch uri's order code replaces the shown one, as in onCreate
        setIntent(intent);
        Uri data = intent.getData();
        String id = data == null ? null : data.getQueryParameter("orderCode");
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("KEY_ID", id);
        }

        detailFragment.reload();
    }
}
