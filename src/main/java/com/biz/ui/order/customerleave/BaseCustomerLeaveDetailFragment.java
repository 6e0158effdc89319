/*
 * Builds a customer-leave detail screen whose body is put together at run time. onCreateView
 * inflates the page and keeps references to the status and code texts, the bottom button bar and
 * the scroll container. Callers then use the add methods to append rows, and each row is wrapped
 * in a view holder for them to fill. Rows appear in the order the add methods are called. The add
 * methods use scrollContainer, so they only work after onCreateView has run. onViewCreated titles
 * the host activity's toolbar and switches the status bar to dark mode.
 */
package com.biz.ui.order.customerleave;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.util.StatusBarDarkMode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sytelio.b2c.R;

@SuppressLint("RestrictedApi")
public class BaseCustomerLeaveDetailFragment extends BaseLiveDataFragment<CustomerLeaveDetailViewModel> {

    SmartRefreshLayout refreshLayout;
    protected LinearLayout scrollContainer;
    protected TextView statusText;
    protected TextView orderCodeText;
    protected TextView customerLeaveCodeText;
    protected View bottomLayout;
    protected TextView cancelButton;
    protected TextView nextButton;

    /**
     * Each add method inflates with attachToRoot false, so the container's layout params are
     * applied without attaching the row. It then appends the row itself. Calling one twice adds
     * two rows, since nothing checks for duplicates.
     */
    public BaseViewHolder addDateItem() {
        View dateItem = getLayoutInflater().inflate(R.layout.item_customer_leave_date_layout, scrollContainer, false);
        scrollContainer.addView(dateItem);
        return new BaseViewHolder(dateItem);
    }

    public CustomerLeaveGoodsViewHolder addGoodsItem() {
        View goodsItem = getLayoutInflater().inflate(R.layout.item_order_detail_goods_layout, scrollContainer, false);
        scrollContainer.addView(goodsItem);
        return new CustomerLeaveGoodsViewHolder(goodsItem);
    }

    public CustomerLeaveTakeGoodsViewHolder addTakeGoodsItem() {
        View takeGoodsItem = getLayoutInflater().inflate(R.layout.item_customer_leave_take_goods_layout, scrollContainer, false);
        scrollContainer.addView(takeGoodsItem);
        return new CustomerLeaveTakeGoodsViewHolder(takeGoodsItem);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_customer_detail, container, false);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        scrollContainer = root.findViewById(R.id.scollview_container);
        statusText = root.findViewById(R.id.tv_status);
        orderCodeText = root.findViewById(R.id.tv_order_code);
        customerLeaveCodeText = root.findViewById(R.id.tv_customer_leave_code);
        bottomLayout = root.findViewById(R.id.bottom_layout);
        cancelButton = root.findViewById(R.id.btn_cancel);
        nextButton = root.findViewById(R.id.btn_next);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is looked up in the host activity, not in this fragment's root, so the
        // activity layout must contain R.id.toolbar before setTitle can run.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.text_customer_leave_order_detail);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        // Clears the container's padding so the appended rows span its full width.
        scrollContainer.setPadding(0, 0, 0, 0);
    }
}
