/*
 * Shows a paged, pull-to-refresh list of frozen-balance records, fed by
 * BeerCardFreezingDetailViewModel and drawn by BeerCardFreezingDetailAdapter. onAttach creates the
 * view model, onCreateView builds the list through RefreshHelper, and onViewCreated sets the
 * adapter, padding and listeners, then starts the first load. The first page replaces the rows and
 * later pages are appended. The indicators are closed when a gesture fires and again on data or
 * error.
 */
package com.biz.ui.user.wallet.beercard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.http.R;
import com.biz.model.entity.wallet.WalletFreezingEntity;
import com.biz.util.DensityUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class BeerCardFreezingDetailFragment extends BaseLiveDataFragment<BeerCardFreezingDetailViewModel> {
    /**
     * Created in onCreateView and used without a null check by every handler, so the handlers need
     * the view to exist.
     */
    private RefreshHelper refreshHelper;
    private BeerCardFreezingDetailAdapter adapter;

    /**
     * Stops both indicators at once. The rows come later through setRefreshedData.
     */
    private void onRefreshData(RefreshLayout refreshlayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.refresh();
    }

    /**
     * The next page index is held by the view model. Its rows arrive through appendData.
     */
    private void onLoadMoreData(RefreshLayout refreshlayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.loadMore();
    }

    /**
     * Replaces all rows with the first page. The null check covers data that arrives before
     * onViewCreated has made the adapter.
     */
    private void setRefreshedData(List<WalletFreezingEntity> list) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            adapter.setNewData(list);
        }
    }

    /**
     * Appends a later page after the current rows.
     */
    private void appendData(List<WalletFreezingEntity> list) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            adapter.addData(list);
        }
    }

    /**
     * Stops the indicators after a failed request, so no spinner keeps running.
     */
    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must exist before onViewCreated reads viewModel.
        initViewModel(BeerCardFreezingDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recyclerview, container, false);
        refreshHelper = new RefreshHelper();
        refreshHelper.init(root);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        refreshHelper.addItemDecoration((new HorizontalDividerItemDecoration.Builder(getActivity())).colorResId(com.sytelio.b2c.R.color.color_eeeeee).showLastDivider().build());
        // Replaces any earlier scroll listener, and hides the keyboard once the user begins
        // dragging.
        refreshHelper.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(com.sytelio.b2c.R.string.text_freezing_detail);

        adapter = new BeerCardFreezingDetailAdapter(getActivity());
        // Shown by the adapter when the list has no records.
        adapter.setEmptyView(View.inflate(getBaseActivity(), com.sytelio.b2c.R.layout.item_empty_freezing_layout, null));
        refreshHelper.setAdapter(adapter);
        // Adds 5 dp of top padding, converted to pixels with DensityUtils.
        refreshHelper.getRecyclerView().setPadding(0, DensityUtils.dp2px(5.0F), 0, 0);

        refreshHelper.setOnRefreshListener(this::onRefreshData);
        refreshHelper.setOnLoadMoreListener(this::onLoadMoreData);
        // Bound to the view lifecycle, so these observers are removed when the view is destroyed
        // and registered again when onViewCreated runs for a new view.
        viewModel.getFirstPageItems().observe(getViewLifecycleOwner(), this::setRefreshedData);
        viewModel.getMorePageItems().observe(getViewLifecycleOwner(), this::appendData);

        // The progress is hidden by setRefreshedData or appendData.
        setProgressVisible(true);
        viewModel.refresh();
    }
}
