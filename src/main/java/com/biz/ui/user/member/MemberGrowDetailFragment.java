/*
 * Shows the member's growth-point history in a pull-to-refresh list with sticky month headers.
 * onViewCreated wires the adapter, the sticky header decoration and the refresh callbacks, then
 * starts the first refresh with a progress indicator. The first page replaces the adapter data and
 * later pages are appended. In both cases items from resultSix come before those from
 * resultSixBefore. The refresh and load-more indicators are stopped on every result and on errors.
 */
package com.biz.ui.user.member;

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
import com.biz.model.entity.MemberGrowDetailEntity;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class MemberGrowDetailFragment extends BaseLiveDataFragment<MemberDetailViewModel> {

    private MemberDetailAdapter adapter;

    private RefreshHelper refreshHelper;

    private StickyRecyclerHeadersDecoration headerDecoration;





    /**
     * Both indicators are stopped right away, before the request runs. The result callbacks and
     * onError stop them again.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.refresh();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        viewModel.loadMore();
    }

    /**
     * Without this, a failed request would leave the indicators running, because neither LiveData
     * receives a value on failure.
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
        initViewModel(MemberDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);
        refreshHelper = new RefreshHelper();
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        refreshHelper.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        refreshHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.sytelio.b2c.R.color.color_f7f7f7).build());
        // Dragging the list hides the soft keyboard.
        refreshHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(com.sytelio.b2c.R.string.text_grow_detail);
        adapter = new MemberDetailAdapter(getActivity());

        // Shown by the adapter when the data list is empty, for example after a first page whose
        // two lists are both null or empty.
        View emptyView = View.inflate(getBaseActivity(), com.sytelio.b2c.R.layout.item_empty_integral_layout,null);
        adapter.setEmptyView(emptyView);
        refreshHelper.setAdapter(adapter);
        // The decoration reads header ids and header views from the adapter, so it is built after
        // the adapter exists.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        refreshHelper.addItemDecoration(headerDecoration);


        refreshHelper.setOnRefreshListener(this::onRefresh);
        refreshHelper.setOnLoadMoreListener(this::onLoadMore);
        // The two pages go to separate observers, so the fragment can tell whether to replace the
        // list or append to it.
        viewModel.getFirstPageLiveData().observe(this,memberGrowDetailEntity -> onFirstPageLoaded(memberGrowDetailEntity));
        viewModel.getMorePageLiveData().observe(this,memberGrowDetailEntity ->onMorePageLoaded(memberGrowDetailEntity));

        //刚进来请求数据
        setProgressVisible(true);
        // The first request goes through refresh, so it always fetches page 0.
        viewModel.refresh();
    }

    private void onFirstPageLoaded(MemberGrowDetailEntity entity) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {
            List<MemberGrowDetailEntity.MemberGrowItemEntity> itemEntities = ListUtils.newArrayList();

            // Null or empty lists are skipped. When both are empty the new data is an empty list,
            // which replaces any old rows.
            if (entity.resultSix != null && entity.resultSix.size() > 0){
                itemEntities.addAll(entity.resultSix);
            }

            if (entity.resultSixBefore != null && entity.resultSixBefore.size() > 0){
                itemEntities.addAll(entity.resultSixBefore);
            }

            //把返回参数组装到list里面
            adapter.setNewData(itemEntities);
        }
    }

    private void onMorePageLoaded(MemberGrowDetailEntity entity) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (adapter != null) {

            //添加新的参数到list里面
            if (entity.resultSix != null && entity.resultSix.size() > 0){
                adapter.addData(entity.resultSix);
            }

            if (entity.resultSixBefore != null && entity.resultSixBefore.size() > 0){
                adapter.addData(entity.resultSixBefore);
            }
        }
    }
}
