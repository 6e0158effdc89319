/*
 * Hosts the cut-price list screen. It shows a toolbar layout with its divider hidden, adds a
 * CutPriceListFragment into the frame holder, and starts the first list load shortly after
 * creation.
 */
package com.biz.ui.product.cutprice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataActivity;
import com.sytelio.b2c.R;

public class CutPriceListActivity extends BaseLiveDataActivity<CutPriceListViewModel> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        initViewModel(CutPriceListViewModel.class, false, false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, new CutPriceListFragment(), CutPriceListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        // The fragment is added with an asynchronous commit, so the first load is posted 300 ms
        // later, once the fragment's observers should be registered.
        getWindow().getDecorView().postDelayed(this::refreshList, 300);
    }

    private void refreshList() {
        setProgressVisible(true);
        viewModel.loadMain();
    }
}
