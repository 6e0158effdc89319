/*
 * Shows a paged, filterable list of the member's integral changes with sticky group headers, along
 * with the current available balance. Pull-to-refresh and filter changes call loadFirstRecords;
 * its result arrives through getFirstRecords and replaces the list. Load-more calls
 * loadMoreRecords; its result arrives through getMoreRecords and is appended. filterType is the
 * shared state: it goes with every request and is copied into the adapter so the headers show only
 * the matching sums.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.IntegralDetailEntity;
import com.biz.model.entity.IntegralRecordsEntity;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史积分
 */

public class HisIntegralFragment extends BaseLiveDataFragment<IntegralViewModel>
{

    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    /**
     * Created in onViewCreated. The refresh and load-more callbacks and both data handlers assume
     * it already exists.
     */
    private RefreshHelper refreshHelper;
    private IntegralAdapter integralAdapter;
    private StickyRecyclerHeadersDecoration stickyDecoration;
    Unbinder unbinder;
    /**
     * filterLabel is the text written back to tvFilter whenever the popup closes, and filterType
     * is the request code. Both must stay in step with the list order built in onFilterClicked.
     */
    String filterLabel = "全部";
    String filterType = "ALL";

    private void onRefresh(RefreshLayout v)
    {
        viewModel.loadFirstRecords(filterType);
    }

    private void onLoadMore(RefreshLayout v)
    {
        viewModel.loadMoreRecords(filterType);
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started the load. A null
     * result or a null list leaves the current rows in place.
     */
    private void showRecords(IntegralRecordsEntity records)
    {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (records != null)
        {
            tvScore.setText("" + records.availableIntegral);
            // The filter is set on the adapter before the new rows arrive, so the headers drawn
            // for those rows use the filter they were loaded with.
            integralAdapter.setFilterType(filterType);
            List<IntegralDetailEntity> list = records.memberIntegralChangeVoList;
            if (list != null)
            {
                integralAdapter.setNewData(list);
                stickyDecoration.invalidateHeaders();
            }
        }
    }

    /**
     * Appends the next page. Unlike showRecords, it leaves the adapter's filter as it is; that
     * filter was set when the first page for the current filter arrived.
     */
    private void appendRecords(IntegralRecordsEntity records)
    {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        if (records != null)
        {
            tvScore.setText("" + records.availableIntegral);
            List<IntegralDetailEntity> list = records.memberIntegralChangeVoList;
            if (list != null)
            {
                integralAdapter.addData(list);
            }
        }
    }

    private void onFilterClicked(Object o)
    {
        // This order fixes the position-to-code mapping in onFilterSelected: 0 is ALL, 1 is GAIN
        // and 2 is CONSUME.
        ArrayList<String> list = ListUtils.newArrayList();
        list.add("全部");
        list.add("获取");
        list.add("消耗");

        showFilterPopup(list, tvFilter);
    }

    private void resetFilterView(TextView tv)
    {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setText(filterLabel);
        tv.setTextColor(getColor(com.biz.http.R.color.color_666666));
    }

    private void onFilterSelected(List<String> data, TextView tv, PopupWindow pop, BaseQuickAdapter adapter, View view, int position)
    {
        // filterLabel must be updated before pop.dismiss(). The dismiss listener calls
        // resetFilterView, which writes filterLabel back to the view, so setting it afterwards
        // would bring the old label back.
        filterLabel = data.get(position);
        tv.setText(data.get(position));
        tv.setTextColor(getColor(com.biz.http.R.color.color_666666));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        pop.dismiss();

        // Any other position leaves filterType unchanged and just reloads the current filter.
        switch (position)
        {
            case 0:
                filterType = "ALL";
                break;
            case 1:
                filterType = "GAIN";
                break;
            case 2:
                filterType = "CONSUME";
                break;
        }

        setProgressVisible(true);
        viewModel.loadFirstRecords(filterType);
    }

    private void showFilterPopup(List<String> data, TextView tv)
    {
        // The label is bold only while the popup is open. resetFilterView sets it back to normal
        // weight on dismiss.
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.integral_record_filter_pop_layout, null, false);
        PopupWindow pop = new PopupWindow(view, DensityUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//响应返回事件
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it, which
        // also runs the reset listener.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setOnDismissListener(() ->
        {
            resetFilterView(tv);
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseQuickAdapter adapter = new IntegralRecordsFilterAdapter(tv.getText().toString());
        recyclerView.setAdapter(adapter);

        // Places the popup directly under tvFilter, raised by 2dp so it slightly overlaps the
        // label.
        pop.showAsDropDown(tv, 0, -DensityUtils.dp2px(2));
        adapter.setNewData(data);
        adapter.setOnItemClickListener((adapter1, view1, position) ->
        {
            onFilterSelected(data, tv, pop, adapter1, view1, position);
        });

    }

    @Override
    public void onError(String error)
    {
        super.onError(error);

        // Stops both indicators so that a failed refresh or page load does not leave a spinner
        // running.
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
    }

    @Override public void onAttach(Context context)
    {
        super.onAttach(context);
        initViewModel(IntegralViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_integral_records, container, false);

        unbinder = ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("积分记录");

        refreshHelper = new RefreshHelper();
        refreshHelper.setDividerEnabled(false);
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        refreshHelper.setEnableAutoLoadMore(false);

        integralAdapter = new IntegralAdapter();
        integralAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_integral_layout, null));
        refreshHelper.setAdapter(integralAdapter);

        stickyDecoration = new StickyRecyclerHeadersDecoration(integralAdapter);
        refreshHelper.addItemDecoration(stickyDecoration);

        refreshHelper.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        refreshHelper.setOnRefreshListener(v -> onRefresh(v));
        refreshHelper.setOnLoadMoreListener(v -> onLoadMore(v));


        viewModel.getFirstRecords().observe(getViewLifecycleOwner(), o -> showRecords(o));
        viewModel.getMoreRecords().observe(getViewLifecycleOwner(), o -> appendRecords(o));

        // Requests the first page with the default ALL filter. The progress view stays up until
        // showRecords or appendRecords hides it.
        setProgressVisible(true);
        viewModel.loadFirstRecords(filterType);

        tvFilter.setText("全部");
        ViewClicks.clicks(tvFilter).subscribe(o -> onFilterClicked(o));
    }

}
