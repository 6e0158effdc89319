/*
 * Base for order detail screens: onCreateView inflates a page with a scrolling container, and each
 * create or add method builds one section, appends it to that container and returns a holder for
 * it. Sections appear in the order these methods are called, so subclasses build the page by
 * calling them in display order after onCreateView has set contentContainer. onViewCreated titles
 * the toolbar and pads it below the status bar.
 */
package com.biz.ui.order.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

@SuppressLint("RestrictedApi")
public class BaseOrderDetailFragment extends BaseLiveDataFragment<OrderDetailViewModel> {

    /**
     * Stays null until onCreateView runs; every section method appends to it and needs it set.
     */
    protected LinearLayout contentContainer;
    public BaseViewHolder createBottomLogoHolder(){
        // Passing the container with attach false gives the row the container's layout params
        // without attaching it, so the explicit addView below is the only attach and the returned
        // view is the row itself.
        View bottomLogo = getLayoutInflater().inflate(R.layout.layout_bottom_logo, this.contentContainer, false);
        contentContainer.addView(bottomLogo);
        return new BaseViewHolder(bottomLogo);
    }
    public OrderDeliverymanViewHolder createDeliverymanHolder(){
        View deliverymanView = getLayoutInflater().inflate(R.layout.item_order_detail_order_deliveryman_layout_new, contentContainer, false);
        contentContainer.addView(deliverymanView);
        return new OrderDeliverymanViewHolder(deliverymanView);
    }
    public void addOfflinePaymentNotice() {
        // Built in code rather than inflated: full width, 12dp horizontal and 10dp vertical
        // padding, 11dp text with a fixed notice on a light background.
        TextView view  = new TextView(contentContainer.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(10), DensityUtils.dp2px(12), DensityUtils.dp2px(10));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        view.setTextColor(Color.parseColor("#080808"));
        view.setText("该订单是线下付款，请联系门店申请退/换货，敬请谅解!");
        view.setBackgroundColor(Color.parseColor("#FFECE5"));
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        contentContainer.addView(view);
    }
    public OrderGoodsViewHolder createGoodsHolder(){
        View orderGoodsView = getLayoutInflater().inflate(R.layout.item_order_detail_goods_layout, contentContainer, false);
        contentContainer.addView(orderGoodsView);
        return new OrderGoodsViewHolder(orderGoodsView);
    }

    public OrderInfoViewHolder createInfoHolder(){
        View orderInfoView = getLayoutInflater().inflate(R.layout.item_order_info_layout, contentContainer, false);
        contentContainer.addView(orderInfoView);
        return new OrderInfoViewHolder(orderInfoView);
    }

    public OrderStatusViewHolder createStatusHolder(){
        View view = getLayoutInflater().inflate(R.layout.item_order_detail_order_status_layout, contentContainer, false);
        contentContainer.addView(view);
        return new OrderStatusViewHolder(view);
    }
    public OrderZitiCodeViewHolder createZitiCodeHolder(){
        View zitiCodeView = getLayoutInflater().inflate(R.layout.view_ziti_code_layout, contentContainer, false);
        contentContainer.addView(zitiCodeView);
        return new OrderZitiCodeViewHolder(zitiCodeView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_detail, container, false);
        contentContainer = view.findViewById(R.id.scollview_container);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // toolbar is a field of the base class; it is found in the layout here, after
        // super.onViewCreated.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.text_order_detail);
        // Top padding equals the status bar height so the title sits below it, with 8dp added at
        // the bottom.
        toolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, DensityUtils.dp2px(8));
    }
}
