/*
 * Main "my coupons" screen: lists the user's unused coupons with refresh and paging, redeems a
 * typed coupon code, and links to the get-coupon screen and to the used/expired tabs. It uses a
 * CouponViewModel fixed to WAITTING_USE for the list and the exchange, plus a GetCouponViewModel
 * that decides whether the get-coupon entry is shown. Data flows from the view model's LiveData
 * into showFirstPage, appendPage and onExchangeResult, which also decide whether load-more stays
 * on. A successful exchange, or a successful return from the get-coupon screen, triggers an
 * auto-refresh of the first page.
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.CouponEntity;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.util.DensityUtils;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike CouponListFragment this screen loads immediately in onViewCreated instead of lazily.
 */
public class CouponMineFragment extends BaseLiveDataFragment<CouponViewModel> {
    private RefreshHelper listHelper;
    Unbinder unbinder;
    CouponAdapter adapter;

    /**
     * Found in onViewCreated; its visibility follows the receive result from getCouponViewModel.
     */
    protected View getCouponLayout;
    protected TextView invalidateCouponView;

    protected TextView exchangeView;
    protected AppCompatEditText searchEdit;
    protected RecyclerView recyclerView;

    /**
     * Created in onAttach alongside the main view model; only its receive result is used here.
     */
    protected GetCouponViewModel getCouponViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses this class's own name plus the status as the key, so it does not share a view model
        // with the WAITTING_USE CouponListFragment.
        initViewModel(CouponViewModel.class, getClass().getCanonicalName() + "WAITTING_USE", true);
        // Must be set before onViewCreated, which calls requestReceive on it.
        getCouponViewModel = initViewModel(GetCouponViewModel.class, true, true);

        viewModel.setCouponType("WAITTING_USE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_mine_layout, container, false);
        listHelper = new RefreshHelper();
        listHelper.init(view);
        listHelper.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listHelper.setEnableRefresh(true);
        listHelper.setEnableLoadMore(true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dark status bar icons on a white app bar; the top padding equal to the status bar height
        // keeps the toolbar below it.
        StatusBarDarkMode.of(getActivity()).setDarkStatusBarMode(true, true);
        View appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.setBackgroundResource(R.color.white);
        appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);

        List<SpanItem> items = ListUtils.newArrayList();
        // Title is a single bold 16-unit span built through SpanUtil.
        items.add(new SpanItem.SpanItemBuilder(getString(R.string.text_my_discount_coupon))
                .setAbsoluteSize(16)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .build());
        toolbar.setTitle(SpanUtil.toSpannable(items));

        getCouponLayout = findViewById(R.id.layout_get_coupon);
        exchangeView = (TextView) findViewById(R.id.tv_exchange);
        searchEdit = (AppCompatEditText) findViewById(R.id.edit_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        invalidateCouponView = (TextView) findViewById(R.id.tv_invalidate_coupon);

        adapter = new CouponAdapter();
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_coupon_layout, null));
        listHelper.setAdapter(adapter);
        listHelper.setOnRefreshListener(this::onRefresh);
        listHelper.setOnLoadMoreListener(this::onLoadMore);

        // Both list streams and the exchange result are observed with the fragment as owner, so
        // they stop when it is destroyed.
        viewModel.getCoupons().observe(this, this::showFirstPage);
        viewModel.getMoreCoupons().observe(this, this::appendPage);
        viewModel.getExchangeResult().observe(this, this::onExchangeResult);
        adapter.setOnItemClickListener(this::onItemClick);

        // Click streams from ViewClicks drive the three entry points; the emitted object is
        // ignored by each handler.
        ViewClicks.clicks(getCouponLayout).subscribe(this::openGetCoupon);
        ViewClicks.clicks(exchangeView).subscribe(this::exchangeCoupon);
        ViewClicks.clicks(invalidateCouponView).subscribe(this::openInvalidateCoupons);

        toolbar.setNavigationOnClickListener(this::onBackClick);

        // The request is sent before observing; LiveData still delivers a value that is already
        // set when the observer is added.
        getCouponViewModel.requestReceive();
        getCouponViewModel.getReceiveResult().observe(this, this::setGetCouponLayoutVisible);

        // The first load starts here with a visible progress overlay; the list arrives through
        // showFirstPage.
        setProgressVisible(true);
        listHelper.autoRefresh();
    }

    /**
     * Closes both indicators at once and reloads from page 1; the observers update the list later.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        viewModel.loadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        viewModel.loadMoreCoupons();
    }

    private void setGetCouponLayoutVisible(Boolean show) {
        getCouponLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A page of fewer than 20 items is treated as the last: 20 items keeps load-more on, 12 items
     * or a null list turns it off.
     */
    private void showFirstPage(ArrayList<CouponEntity> couponEntities) {
        setProgressVisible(false);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        if (adapter != null) {
            if (couponEntities != null && couponEntities.size() >= 20) {
                listHelper.setEnableLoadMore(true);
            } else {
                listHelper.setEnableLoadMore(false);
            }
            // setNewData replaces the whole list, so a pull-to-refresh discards earlier appended
            // pages.
            adapter.setNewData(couponEntities);
        }
    }

    /**
     * Same 20-item rule as showFirstPage, applied to each appended page; e.g. a second page of 7
     * items turns load-more off.
     */
    private void appendPage(ArrayList<CouponEntity> couponEntities) {
        setProgressVisible(false);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        if (adapter != null) {
            if (couponEntities != null && couponEntities.size() >= 20) {
                listHelper.setEnableLoadMore(true);
            } else {
                listHelper.setEnableLoadMore(false);
            }
            adapter.addData(couponEntities);
        }
    }

    /**
     * The view model already toasts the server message on failure, so a failed exchange shows two
     * toasts.
     */
    private void onExchangeResult(Boolean success) {
        setProgressVisible(false);
        if (success) {
            // On success the entered code is cleared and the first page is reloaded so the new
            // coupon appears.
            searchEdit.setText("");
            listHelper.autoRefresh();

            ToastUtils.showLong(getActivity(), "添加优惠券成功！");
        } else {
            ToastUtils.showLong(getActivity(), "添加失败");
        }
    }

    /**
     * Opens CouponDetailFragment with the tapped coupon under "KEY_INFO"; a null item is ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CouponEntity couponEntity = this.adapter.getItem(position);
        if (couponEntity != null) {
            ActivityRouter.create()
                    .putExtra("KEY_INFO", couponEntity)
                    .startFragment(getActivity(), CouponDetailFragment.class);
        }
    }

    private void openGetCoupon(Object o) {
        // Request code 901 is matched in onActivityResult to refresh the list when that screen
        // returns RESULT_OK.
        startActivityForResult(new Intent(getActivity(), GetCouponTabActivity.class), 901);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (901 == requestCode && resultCode == Activity.RESULT_OK) {
            listHelper.autoRefresh();
        }
    }

    private void exchangeCoupon(Object o) {
        // An empty code shows a prompt and sends nothing; otherwise the keyboard is hidden and the
        // progress overlay stays up until onExchangeResult.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtils.showLong(getActivity(), "请输入券码");
            return;
        }

        hideKeyboard();
        setProgressVisible(true);
        viewModel.exchangeCoupon(searchEdit.getText().toString());
    }

    private void openInvalidateCoupons(Object o) {
        // Opens the used/expired tab screen; the false flag is passed through to
        // ActivityRouter.launchFragment.
        ActivityRouter.create()
                .startFragment(getActivity(), CouponTabFragment.class, false);
    }

    private void onBackClick(View view) {
        finish();
    }

}
