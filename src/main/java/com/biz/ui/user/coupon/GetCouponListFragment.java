/*
 * Shows one category's coupons in a pull-to-refresh, load-more list and lets the user claim them.
 * The hosting tab passes a category id and, optionally, an already-fetched first page through
 * arguments. That page is shown at once, and the GetCouponChildViewModel is told to continue from
 * page 2. Refresh and load-more gestures call loadFirstPage or loadNextPage on the view model. Its
 * LiveData then feeds showFirstPage, which replaces the list, and appendPage, which extends it.
 * Claiming a coupon, or getting RESULT_OK back from the detail screen opened with request code
 * 1102, sets the activity result to OK and reloads the list from page 1.
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.http.R;
import com.biz.model.entity.CouponEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.ToastUtils;
import com.biz.widget.CouponView;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class GetCouponListFragment extends BaseLazyFragment<GetCouponChildViewModel> {

    /**
     * Wraps the refresh layout and RecyclerView inflated in onCreateView. Every handler below
     * closes both the refresh and the load-more indicators around its work on the list.
     */
    private RefreshHelper listHelper;

    CouponAdapter adapter;

    /**
     * 二级页的数据
     */
    private ArrayList<CouponEntity> coupons;
    /**
     * Category code read from KEY_ID and handed to the view model as its event id; it stays null
     * when no arguments were set.
     */
    private String categoryId;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The key combines the class name with this instance's toString, which includes the
        // fragment's identity hash. Each tab's list fragment therefore asks for its own view model
        // instead of sharing one.
        initViewModel(GetCouponChildViewModel.class, getClass().getCanonicalName() + toString(), true);

        if (getArguments() != null) {
            coupons = getArguments().getParcelableArrayList("KEY_LIST");
            categoryId = getArguments().getString("KEY_ID");
        }
        // A non-empty preloaded list stands in for page 1, so the page index is set to 2 and the
        // first load-more asks for the page after it. A null or empty list leaves paging at the
        // view model's default.
        if (coupons != null && coupons.size() > 0) {
            viewModel.setPageIndex(2);
        }
        viewModel.setEventId(categoryId);
    }


    /**
     * Shows the loading state, then starts the refresh layout's automatic refresh. The loading
     * state is cleared again in showFirstPage or appendPage.
     */
    private void reloadCoupons() {
        setProgressVisible(true);

        listHelper.autoRefresh();
    }

    private void refreshCoupons() {
        listHelper.autoRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.recyclerview, container, false);
        // The helper must be bound to the inflated layout before its setters run. The adapter is
        // attached later, in onViewCreated.
        listHelper = new RefreshHelper();
        listHelper.init(contentView);
        listHelper.setEnableRefresh(true);
        listHelper.setEnableLoadMore(true);
        listHelper.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new CouponAdapter();
        adapter.setEmptyView(View.inflate(getBaseActivity(), com.sytelio.b2c.R.layout.item_empty_get_coupon_layout, null));
        listHelper.setAdapter(adapter);
        // Preloaded data is shown without a request, and the fragment is marked loaded, the same
        // state showFirstPage sets after a first page arrives from the network.
        if (coupons != null && coupons.size() > 0) {
            adapter.setNewData(coupons);
            setLoaded(true);
        }

        // Observers use the fragment's view lifecycle as owner, so results stop reaching these
        // handlers once the view is destroyed.
        listHelper.setOnRefreshListener(this::onRefreshList);
        listHelper.setOnLoadMoreListener(this::onLoadMoreList);
        viewModel.getFirstPageCoupons().observe(getViewLifecycleOwner(), this::showFirstPage);
        viewModel.getNextPageCoupons().observe(getViewLifecycleOwner(), this::appendPage);
        viewModel.getReceivedNameLiveData().observe(getViewLifecycleOwner(), this::onReceiveSuccess);

        adapter.setOnItemClickListener(this::onCouponItemClick);
    }

    /**
     * Both indicators are closed at once rather than when data arrives, so the gesture ends
     * immediately. The list is replaced later, when showFirstPage receives the page.
     */
    private void onRefreshList(final RefreshLayout refreshLayout) {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        viewModel.loadFirstPage();
    }

    /**
     * Same pattern as onRefreshList, but for the next page; its results arrive through appendPage.
     */
    private void onLoadMoreList(final RefreshLayout refreshLayout) {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        viewModel.loadNextPage();
    }

    /**
     * Replaces every item with the first page. An empty page leaves the adapter's empty view, set
     * in onViewCreated, on screen.
     */
    private void showFirstPage(ArrayList<CouponEntity> firstPage) {
        setProgressVisible(false);
        setLoaded(true);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        if (null != adapter) {
            adapter.setNewData(firstPage);
        }
    }

    /**
     * Adds a later page after the current items. Unlike showFirstPage, it does not change the
     * loaded flag.
     */
    private void appendPage(ArrayList<CouponEntity> coupons) {
        setProgressVisible(false);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        if (null != adapter) {
            adapter.addData(coupons);
        }
    }

    /**
     * Lazy-load hook from the base fragment. The list jumps back to the top, and reloadCoupons
     * runs 400 ms later on the refresh layout's handler.
     */
    @Override
    public void lazyLoad() {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();

        listHelper.getRecyclerView().getLayoutManager().scrollToPosition(0);
        listHelper.getRefreshLayout().postDelayed(this::reloadCoupons, 400);
    }

    /**
     * Handles the claimed coupon's name from the view model; a null or empty name is ignored. On
     * success the activity result becomes RESULT_OK for the caller and a toast confirms the claim.
     * The list then scrolls to the top and refreshes 500 ms later, so rows show their updated
     * status.
     */
    private void onReceiveSuccess(String couponName) {
        if (!TextUtils.isEmpty(couponName)) {
            getActivity().setResult(Activity.RESULT_OK);
            ToastUtils.showLong(getActivity(), "领取成功，在“我的优惠券”中查看");

            listHelper.finishRefresh();
            listHelper.finishLoadMore();
            listHelper.getRecyclerView().getLayoutManager().scrollToPosition(0);
            listHelper.getRecyclerView().postDelayed(this::refreshCoupons, 500);
        }
    }

    /**
     * Binds one coupon row. Each of the four status values NORMAL, UPPER_LIMIT, OVER and NO_BEGIN
     * sets its own button label, colours, progress visibility and tinted card background.
     */
    class CouponAdapter extends BaseQuickAdapter<CouponEntity, BaseViewHolder> {

        public CouponAdapter() {
            super(com.sytelio.b2c.R.layout.item_new_coupon_list_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponEntity item) {
            ProgressBar progressBar = helper.getView(com.sytelio.b2c.R.id.progress_bar);

            helper.setText(com.sytelio.b2c.R.id.tv_price, CouponView.formatValueText(item.faceValue, item.promotionTypeCode));
            helper.setText(com.sytelio.b2c.R.id.tv_unit, CouponView.getUnit(item.promotionTypeCode));
            helper.setText(com.sytelio.b2c.R.id.text_title, item.couponName != null ? item.couponName : "");
            helper.setText(com.sytelio.b2c.R.id.text_use_condition, item.simpleUsageRule != null ? item.simpleUsageRule : "");
            // Date and time lines stay blank when their range is null, instead of showing the
            // prefix on its own.
            helper.setText(com.sytelio.b2c.R.id.text_date, item.eventDateRange != null ? "领券日期：" + item.eventDateRange : "");
            helper.setText(com.sytelio.b2c.R.id.text_time, item.eventTimeRange != null ? "领券时段：" + item.eventTimeRange : "");

            // The animated setProgress overload exists only from API 24 (N); older devices get the
            // value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(item.getProgress(), true);
            } else {
                progressBar.setProgress(item.getProgress());
            }
            TextView textView = helper.getView(com.sytelio.b2c.R.id.btn_get);
            // Default label, set before the status checks; a status that matches none of the four
            // branches keeps it.
            textView.setText("去领取");
            // Rows are recycled, so each branch sets every property that the other branches
            // change. A new status branch has to set all of them as well.
            if ("NORMAL".equals(item.status)) {
                textView.setText("去领取");
                textView.setTextColor(getColor(R.color.white));
                textView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_ff4545_solid);
                helper.setTextColor(com.sytelio.b2c.R.id.text_use_condition, getColor(R.color.color_ff4545));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_price, getColor(R.color.color_ff4545));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_unit, getColor(R.color.color_ff4545));
                helper.setVisible(com.sytelio.b2c.R.id.progress_bar, true);
                helper.setVisible(com.sytelio.b2c.R.id.tv_progress, true);
                // For example, a progress of 35 gives the label 已抢35%.
                helper.setText(com.sytelio.b2c.R.id.tv_progress, "已抢" + item.getProgress() + "%");

                View layout_coupon = helper.getView(com.sytelio.b2c.R.id.layout_coupon);
                Drawable circleDrawable = ContextCompat.getDrawable(getActivity(), com.sytelio.b2c.R.mipmap.ic_coupon_list_bg);
                // Wrapping through DrawableCompat lets setTint work on platform versions that lack
                // native drawable tinting.
                circleDrawable = DrawableCompat.wrap(circleDrawable).mutate();
                DrawableCompat.setTint(circleDrawable, ContextCompat.getColor(getActivity(), com.sytelio.b2c.R.color.color_ffebeb));
                layout_coupon.setBackground(circleDrawable);
            }
            if ("UPPER_LIMIT".equals(item.status)) {
                textView.setText("已领取");
                textView.setTextColor(getColor(com.sytelio.b2c.R.color.color_ff9999));
                textView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_ffebeb_solid);
                helper.setTextColor(com.sytelio.b2c.R.id.text_use_condition, getColor(R.color.color_ff4545));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_price, getColor(R.color.color_ff4545));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_unit, getColor(R.color.color_ff4545));
                helper.setVisible(com.sytelio.b2c.R.id.progress_bar, true);
                helper.setVisible(com.sytelio.b2c.R.id.tv_progress, true);
                helper.setText(com.sytelio.b2c.R.id.tv_progress, "已抢" + item.getProgress() + "%");

                View layout_coupon = helper.getView(com.sytelio.b2c.R.id.layout_coupon);
                Drawable circleDrawable = ContextCompat.getDrawable(getActivity(), com.sytelio.b2c.R.mipmap.ic_coupon_list_bg);
                circleDrawable = DrawableCompat.wrap(circleDrawable).mutate();
                DrawableCompat.setTint(circleDrawable, ContextCompat.getColor(getActivity(), com.sytelio.b2c.R.color.color_ffebeb));
                layout_coupon.setBackground(circleDrawable);
            }
            // Sold-out coupons turn grey and hide both the progress bar and its label.
            if ("OVER".equals(item.status)) {
                textView.setText("已领完");
                textView.setTextColor(getColor(com.sytelio.b2c.R.color.color_b3b3b3));
                textView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_e5e5e5_solid_bg);
                helper.setTextColor(com.sytelio.b2c.R.id.text_use_condition, getColor(com.sytelio.b2c.R.color.color_b3b3b3));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_price, getColor(com.sytelio.b2c.R.color.color_b3b3b3));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_unit, getColor(com.sytelio.b2c.R.color.color_b3b3b3));
                helper.setVisible(com.sytelio.b2c.R.id.progress_bar, false);
                helper.setVisible(com.sytelio.b2c.R.id.tv_progress, false);

                View layout_coupon = helper.getView(com.sytelio.b2c.R.id.layout_coupon);
                Drawable circleDrawable = ContextCompat.getDrawable(getActivity(), com.sytelio.b2c.R.mipmap.ic_coupon_list_bg);
                circleDrawable = DrawableCompat.wrap(circleDrawable).mutate();
                DrawableCompat.setTint(circleDrawable, ContextCompat.getColor(getActivity(), R.color.color_e5e5e5));
                layout_coupon.setBackground(circleDrawable);
            }
            // Coupons that have not started keep the red price and rule text but hide the progress
            // bar and its label.
            if ("NO_BEGIN".equals(item.status)) {
                textView.setText("未开始");
                textView.setTextColor(getColor(com.sytelio.b2c.R.color.color_ff9999));
                textView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_round_ffebeb_solid);
                helper.setTextColor(com.sytelio.b2c.R.id.text_use_condition, getColor(R.color.color_ff4545));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_price, getColor(R.color.color_ff4545));
                helper.setTextColor(com.sytelio.b2c.R.id.tv_unit, getColor(R.color.color_ff4545));
                helper.setVisible(com.sytelio.b2c.R.id.progress_bar, false);
                helper.setVisible(com.sytelio.b2c.R.id.tv_progress, false);

                View layout_coupon = helper.getView(com.sytelio.b2c.R.id.layout_coupon);
                Drawable circleDrawable = ContextCompat.getDrawable(getActivity(), com.sytelio.b2c.R.mipmap.ic_coupon_list_bg);
                circleDrawable = DrawableCompat.wrap(circleDrawable).mutate();
                DrawableCompat.setTint(circleDrawable, ContextCompat.getColor(getActivity(), com.sytelio.b2c.R.color.color_ffebeb));
                layout_coupon.setBackground(circleDrawable);
            }

            // A click subscription is made on every bind. The switch reads item.status at click
            // time: only NORMAL leads to a claim, and only after checkLogin succeeds. The other
            // states show a toast explaining why nothing is claimed.
            ViewClicks.clicks(textView).subscribe(v -> {
                switch (item.status) {
                    case "NORMAL":
                        UserManager.getInstance().checkLogin(GetCouponListFragment.this.getContext(), () -> receiveCoupon(item));
                        break;
                    case "OVER":
                        ToastUtils.showLong(getActivity(), "该券已抢完");
                        break;
                    case "NO_BEGIN":
                        ToastUtils.showLong(getActivity(), "该券未到领取时间");
                        break;
                    case "UPPER_LIMIT":
                        ToastUtils.showLong(getActivity(), "您已领取了该优惠券，不能贪心哦");
                        break;
                }
            });
        }

        /**
         * Shows the loading state, then asks the view model to claim the coupon by its event id
         * and name.
         */
        private void receiveCoupon(CouponEntity item) {
            setProgressVisible(true);
            // 执行领券操作
            viewModel.receiveCoupon(item.eventId, item.couponName);
        }
    }

    /**
     * The adapter parameter shadows the field, so the item is read from this.adapter. A position
     * outside the data yields null, and nothing opens. The request code 1102 is matched again in
     * onActivityResult.
     */
    private void onCouponItemClick(BaseQuickAdapter adapter, View view, int position) {
        CouponEntity info = this.adapter.getItem(position);
        if (info != null) {
            ActivityRouter.create().putExtra("KEY_INFO", info)
                    .startForResult(GetCouponListFragment.this, GetCouponDetailFragment.class, 1102);
        }
    }

    /**
     * Base error handling runs first. Both indicators are then stopped, so a failed refresh or
     * load-more does not leave a spinner running.
     */
    @Override
    public void onError(String errMsg) {
        super.onError(errMsg);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
    }

    /**
     * Reloads page 1 straight through the view model with the loading state shown, without going
     * through the refresh layout's gesture.
     */
    private void reloadAfterReceive() {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();

        setProgressVisible(true);
        // 这里调用二级页的列表请求方法
        viewModel.loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen started with 1102 counts. The OK is passed on to
        // this fragment's activity before the list reloads.
        if (1102 == requestCode && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);

            reloadAfterReceive();
        }
    }
}
