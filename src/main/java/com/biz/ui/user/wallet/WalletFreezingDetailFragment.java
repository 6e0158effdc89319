/*
 * Shows the frozen-balance records in a pull-to-refresh list that can load more pages.
 * onCreateView builds the list through RefreshHelper. onViewCreated attaches the adapter, an empty
 * view and the listeners, then observes the view model's first-page and next-page streams and
 * starts the first load. First-page results replace the adapter's data, and next-page results are
 * appended. Every result and every error closes the refresh and load-more indicators. The page
 * tracking is left to the view model; this fragment only calls reloadFirstPage and loadNextPage.
 */
package com.biz.ui.user.wallet;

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

public class WalletFreezingDetailFragment   extends BaseLiveDataFragment<WalletFreezingDetailViewModel> {

    /**
     * Assigned in onViewCreated; the data callbacks guard against it still being null.
     */
    private WalletFreezingDetailAdapter adapter;
    private RefreshHelper refreshHelper;

    /**
     * Both indicators close at once instead of when data arrives; the view model is asked to fetch
     * the first page again.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.reloadFirstPage();
    }

    /**
     * The next page arrives later through the next-page observer and is appended by appendData.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.loadNextPage();
    }

    /**
     * Replaces every row, so the rows from any earlier pages are discarded when the first page
     * reloads.
     */
    private void showNewData(List<WalletFreezingEntity> data) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    /**
     * Adds rows after the current ones, so the list order follows the order in which the pages
     * arrive.
     */
    private void appendData(List<WalletFreezingEntity> data) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            adapter.addData(data);
        }
    }

    /**
     * After the base error handling runs, the indicators close, so a failed pull does not keep
     * spinning.
     */
    @Override
    public void onError(String message) {
        super.onError(message);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(WalletFreezingDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved from the com.biz.http resources imported as R, while the other
        // resources are named with their full path.
        View contentView = inflater.inflate(R.layout.recyclerview, container, false);
        refreshHelper = new RefreshHelper();
        refreshHelper.init(contentView);

        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        refreshHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.sytelio.b2c.R.color.color_eeeeee)
                .showLastDivider()
                .build());
        // Dragging the list hides the soft keyboard; setOnScrollListener replaces any listener
        // that was registered earlier.
        refreshHelper.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(com.sytelio.b2c.R.string.text_freezing_detail);

        adapter = new WalletFreezingDetailAdapter(getActivity());
        // The adapter shows this view in place of rows while its data is empty.
        View emptyView = View.inflate(getBaseActivity(), com.sytelio.b2c.R.layout.item_empty_freezing_layout, null);
        adapter.setEmptyView(emptyView);
        refreshHelper.setAdapter(adapter);
        // Adds a 5 dp top padding so the first row does not sit right against the top edge of the
        // list.
        refreshHelper.getRecyclerView().setPadding(0, DensityUtils.dp2px(5f), 0, 0);
        refreshHelper.setOnRefreshListener(this::onRefresh);
        refreshHelper.setOnLoadMoreListener(this::onLoadMore);

        // The observers use the view lifecycle owner, so a re-created view registers fresh
        // observers and the old ones are dropped.
        viewModel.getFirstPageFreezings().observe(getViewLifecycleOwner(), list -> {
            showNewData(list);
        });
        viewModel.getNextPageFreezings().observe(getViewLifecycleOwner(), list -> {
            appendData(list);
        });

        // The progress view stays visible until the first page arrives or an error is handled.
        setProgressVisible(true);
        viewModel.reloadFirstPage();
    }

}
