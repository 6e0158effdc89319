/*
 * Shows the pages of wallet expense records in a pull-to-refresh list with sticky headers.
 * onCreateView builds the list through RefreshHelper, and onViewCreated attaches the adapter, the
 * header decoration and the listeners, then observes the view model's two LiveData streams and
 * starts the first load. A refresh replaces the adapter's data and a load-more appends to it. Both
 * paths, and errors too, end by closing the refresh and load-more indicators. onCreateView must
 * run before onViewCreated, because the latter uses the refreshHelper created there.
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
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 消费明细
 */

public class WalletDetailFragment extends BaseLiveDataFragment<WalletDetailViewModel> {

    /**
     * Created in onViewCreated; the data callbacks check it for null before using it.
     */
    private WalletDetailAdapter adapter;
    /**
     * Kept as a field so the decoration that reads the adapter's header ids stays reachable for
     * the life of the view.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;
    private RefreshHelper refreshHelper;

    /**
     * Both indicators close right away instead of waiting for the response, then the view model
     * restarts from page 0.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.refresh();
    }

    /**
     * Asks for the next page, and the result arrives later through the more-data observer.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.loadMore();
    }

    /**
     * Replaces the whole list, which drops all the pages loaded before, and hides the initial
     * progress view.
     */
    private void showNewData(ArrayList<WalletDetailEntity> data) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    /**
     * Appends a page after the existing rows, so pages must arrive in order for the list order to
     * be correct.
     */
    private void appendData(ArrayList<WalletDetailEntity> data) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            adapter.addData(data);
        }
    }

    /**
     * On a failed request, the indicators close here as well; otherwise a pull gesture that is
     * still pending would keep spinning.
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
        initViewModel(WalletDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout comes from the com.biz.http resources, which is the R imported by this file;
        // the other resources are named with their full path.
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
        // Any drag on the list hides the soft keyboard; this call replaces any scroll listener set
        // before.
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
        setTitle(com.sytelio.b2c.R.string.text_expense_detail);

        adapter = new WalletDetailAdapter(getActivity());
        // The empty view is shown by the adapter when the list has no rows.
        View emptyView = View.inflate(getBaseActivity(), com.sytelio.b2c.R.layout.item_empty_wallet_layout, null);
        adapter.setEmptyView(emptyView);
        refreshHelper.setAdapter(adapter);

        // The decoration is added after the adapter is set, because it reads that adapter's header
        // ids and header views.
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        refreshHelper.addItemDecoration(stickyDecoration);
        refreshHelper.setOnRefreshListener(this::onRefresh);
        refreshHelper.setOnLoadMoreListener(this::onLoadMore);

        // The observers are tied to the view lifecycle, so they stop when the view is destroyed,
        // even if the fragment itself remains.
        viewModel.getRefreshData().observe(getViewLifecycleOwner(), list -> {
            showNewData(list);
        });
        viewModel.getMoreData().observe(getViewLifecycleOwner(), list -> {
            appendData(list);
        });

        // The progress view shown here is hidden by the first data callback; on an error, hiding
        // it is left to super.onError.
        setProgressVisible(true);
        viewModel.refresh();
    }

}
