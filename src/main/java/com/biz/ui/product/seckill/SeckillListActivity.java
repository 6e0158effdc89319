/*
 * Hosts SeckillListFragment in frame_holder and hides the toolbar divider. About 300 ms after
 * creation it shows the progress indicator and asks SeckillListViewModel to refresh.
 */
package com.biz.ui.product.seckill;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataActivity;
import com.sytelio.b2c.R;

public class SeckillListActivity extends BaseLiveDataActivity<SeckillListViewModel>
{
	private void refreshList()
	{
		setProgressVisible(true);

		viewModel.refresh();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_toolbar_layout);

		findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);

		initViewModel(SeckillListViewModel.class, false, false);

		// The fragment manager restores the fragment after recreation, so it is added only on a
		// fresh start to avoid a second copy.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.frame_holder, new SeckillListFragment(), SeckillListFragment.class.getSimpleName()).commitAllowingStateLoss();
		}

		// The delayed refresh runs on every onCreate, including recreations.
		getWindow().getDecorView().postDelayed(() -> {
			refreshList();
		}, 300L);
	}
}
