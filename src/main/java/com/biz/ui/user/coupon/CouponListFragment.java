/*
 * Shows one page of the user's coupons for a single status (WAITTING_USE, ALREADY_USE or
 * ALREADY_EXPIRE) and lets the user refresh, page through and open a coupon's detail. The status
 * comes from the "KEY_TYPE" argument and picks both the CouponViewModel instance and the adapter.
 * Refresh and load-more gestures call loadFirstPage or loadMoreCoupons on the view model, and the
 * two LiveData streams it posts to replace or extend the adapter's data. Loading is lazy: loadData
 * scrolls to the top and starts an auto-refresh after a short delay.
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLazyFragment;
import com.biz.model.entity.CouponEntity;
import com.biz.util.ActivityRouter;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import java.util.ArrayList;

/**
 * Used as a tab page in CouponTabFragment and can also stand alone; all state about which list is
 * shown lives in couponType.
 */
public class CouponListFragment extends BaseLazyFragment<CouponViewModel> {
    private RefreshHelper listHelper;
    /**
     * Set once in onAttach and read by onViewCreated and by InvalidateCouponAdapter; it is never
     * null after onAttach.
     */
    private String couponType = null;
    Unbinder unbinder;
    CouponAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            couponType = getArguments().getString("KEY_TYPE");
        }
        // A missing argument or an empty string both fall back to the unused-coupons list.
        if (TextUtils.isEmpty(couponType)) {
            couponType = "WAITTING_USE";
        }
        // The key appends the status to the class name, so the "ALREADY_USE" and "ALREADY_EXPIRE"
        // tabs each get their own view model and page counter instead of sharing one.
        initViewModel(CouponViewModel.class, getClass().getCanonicalName() + couponType, true);
        viewModel.setCouponType(couponType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_coupon_list_layout, container, false);
        listHelper = new RefreshHelper();
        listHelper.init(view);
        listHelper.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listHelper.setEnableRefresh(true);
        listHelper.setEnableLoadMore(true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unused coupons get the plain adapter; used and expired ones get the greyed-out
        // InvalidateCouponAdapter, which reads the same status.
        if ("WAITTING_USE".equals(couponType)) {
            adapter = new CouponAdapter();
        } else if ("ALREADY_USE".equals(couponType) || "ALREADY_EXPIRE".equals(couponType)) {
            adapter = new InvalidateCouponAdapter(couponType);
        }

        // Any other status value leaves adapter null, and the fragment closes itself before any
        // listener or observer is registered.
        if (adapter == null) {
            finish();
            return;
        }
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_coupon_layout, null));
        listHelper.setAdapter(adapter);
        listHelper.setOnRefreshListener(this::onRefresh);
        listHelper.setOnLoadMoreListener(this::onLoadMore);

        // Observers are bound to the fragment's view, so page results go to onFirstPageLoaded (replace)
        // or onMorePageLoaded (append) depending on which view-model call produced them.
        viewModel.getCoupons().observe(getViewLifecycleOwner(), this::onFirstPageLoaded);
        viewModel.getMoreCoupons().observe(getViewLifecycleOwner(), this::onMorePageLoaded);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Both indicators are closed before the request is sent; the list updates later through the
     * getCoupons observer.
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

    /**
     * Marks the lazy page as loaded so the base class does not call loadData again until
     * setLoaded(false) is called.
     */
    private void onFirstPageLoaded(ArrayList<CouponEntity> couponEntities) {
        setProgressVisible(false);
        setLoaded(true);

        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        if (adapter != null) {
            adapter.setNewData(couponEntities);
        }

    }

    /**
     * Appends the page as is; load-more stays enabled here whatever the page size, and an empty
     * page adds nothing.
     */
    private void onMorePageLoaded(ArrayList<CouponEntity> couponEntities) {
        setProgressVisible(false);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
        if (adapter != null) {
            adapter.addData(couponEntities);
        }
    }

    /**
     * Reads the item from the field adapter rather than the callback parameter that shadows it;
     * both refer to the same list here.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CouponEntity entity = this.adapter.getItem(position);
        if (entity != null) {
            ActivityRouter.create()
                    .putExtra("KEY_INFO", entity)
                    .startFragment(getActivity(), CouponDetailFragment.class);
        }
    }


    /**
     * Called by the lazy base class and after a matching activity result; the scroll to position 0
     * brings a reused list back to the top before it reloads.
     */
    @Override
    public void lazyLoad() {
        listHelper.finishRefresh();
        listHelper.finishLoadMore();

        listHelper.getRecyclerView().getLayoutManager().scrollToPosition(0);
        // Refresh starts 400 ms later, posted on the refresh layout so it runs on the UI thread
        // after the current layout pass.
        listHelper.getRefreshLayout().postDelayed(this::startRefresh, 400L);
    }

    /**
     * Shows the progress overlay and asks the helper to auto-refresh, which leads to onRefresh and
     * loadFirstPage.
     */
    private void startRefresh() {
        setProgressVisible(true);
        listHelper.autoRefresh();
    }

    @Override
    public void onError(String errorMessage) {
        // Closes both indicators so a failed request does not leave the list spinning.
        super.onError(errorMessage);
        listHelper.finishRefresh();
        listHelper.finishLoadMore();
    }

    /**
     * Reuses CouponAdapter's binding and then dims the card, hides the use button and adds a
     * status tag.
     */
    public class InvalidateCouponAdapter extends CouponAdapter {
        String couponType;

        public InvalidateCouponAdapter(String couponType) {
            this.couponType = couponType;
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponEntity item) {
            super.convert(helper, item);
            // The use button is cleared and hidden because these coupons can no longer be applied.
            helper.setText(R.id.tv_to_use, "");
            helper.getView(R.id.container).setAlpha(0.5f);
            helper.setVisible(R.id.tv_to_use, false);

            // This check reads the fragment's field while the tag checks below read the adapter's
            // own copy; both hold the same value because the constructor receives the fragment's
            // couponType.
            if ("ALREADY_EXPIRE".equals(CouponListFragment.this.couponType)) {
                helper.setBackgroundRes(R.id.layout_coupon, R.drawable.ic_coupon_expire_bg);
                helper.setTextColor(R.id.tv_value, CouponListFragment.this.getColor(R.color.white));
                helper.setTextColor(R.id.tv_price_tag, CouponListFragment.this.getColor(R.color.white));
                helper.setTextColor(R.id.tv_unit, CouponListFragment.this.getColor(R.color.white));
            }

            if (TextUtils.equals(couponType, "ALREADY_USE")) {
                // View.setBackgroundTintList exists only from API 21, so older devices show the
                // tag text without the tint and colour change.
                if (Build.VERSION.SDK_INT >= 21) {
                    helper.getView(R.id.tv_channel_tag).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFD01C")));
                    helper.setTextColor(R.id.tv_channel_tag, CouponListFragment.this.getColor(R.color.color_525c67));
                }
                helper.setVisible(R.id.tv_channel_tag, true);
                helper.setText(R.id.tv_channel_tag, "已使用");
            } else if (TextUtils.equals(couponType, "ALREADY_EXPIRE")) {
                if (Build.VERSION.SDK_INT >= 21) {
                    helper.getView(R.id.tv_channel_tag).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#111111")));
                    helper.setTextColor(R.id.tv_channel_tag, CouponListFragment.this.getColor(R.color.white));
                }
                helper.setVisible(R.id.tv_channel_tag, true);
                helper.setText(R.id.tv_channel_tag, "已失效");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10091 with RESULT_OK clears the loaded flag first so the reload is treated
        // as a fresh lazy load.
        if (10091 == requestCode && resultCode == Activity.RESULT_OK) {
            setLoaded(false);
            lazyLoad();
        }
    }
}
