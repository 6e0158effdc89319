/*
 * Hosts the presale list screen: it inflates a toolbar layout, hides the view with id line,
 * attaches a PreSaleListFragment and then, after a short delay, shows progress and asks its
 * PreSaleListViewModel for the first page.
 */
package com.biz.ui.product.presale;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataActivity;
import com.sytelio.b2c.R;

public class PreSaleListActivity extends BaseLiveDataActivity<PreSaleListViewModel> {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_with_toolbar_layout);
        findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        initViewModel(PreSaleListViewModel.class,false,false);
        // The commit runs asynchronously and allows state loss, so the fragment may not be
        // attached yet when onCreate returns.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, new PreSaleListFragment(), PreSaleListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        // The first load is posted 300 ms later on the decor view, after the fragment transaction
        // above has had a chance to run.
        getWindow().getDecorView().postDelayed(() -> loadDataDelayed(), 300);
    }

    private void loadDataDelayed() {
        setProgressVisible(true);
        viewModel.refresh();
    }
}
