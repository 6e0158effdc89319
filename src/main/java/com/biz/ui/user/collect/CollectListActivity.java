/*
 * Hosts CollectListFragment in frame_holder of the toolbar layout, with a dark status bar.
 */
package com.biz.ui.user.collect;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.biz.base.BaseActivity;
import com.biz.util.StatusBarDarkMode;
import com.sytelio.b2c.R;

public class CollectListActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_toolbar_layout);

		StatusBarDarkMode.of(this).setDarkStatusBar(true);

		// Only adds the fragment on first creation, because after recreation the fragment manager
		// restores it and a second add would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.add(R.id.frame_holder, new CollectListFragment(), CollectListFragment.class.getSimpleName())
				.commitAllowingStateLoss();
		}
	}
}
