/*
 * Base for order preview screens that build their content as a vertical stack of sections.
 * onViewCreated finds the scrolling container and the bottom bar views: the pay button, the total
 * text and the delivery text. Subclasses then call the add methods. Each one inflates a section
 * layout, appends it to the container in call order and returns a holder over it. The container is
 * set only in onViewCreated, so the add methods cannot be used before then.
 */
package com.biz.ui.order.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.http.R;
import com.biz.ui.order.preview.viewholder.OrderAddressViewHolder;
import com.biz.ui.order.preview.viewholder.OrderGoodsViewHolder;
import com.biz.ui.order.preview.viewholder.OrderShoppingTypeViewHolder;
import com.biz.ui.order.preview.viewholder.PreviewInfoViewHolder;
import com.biz.util.DensityUtils;

/**
 * 订单预览页面
 */
public class BasePreviewFragment<Q extends BaseViewModel> extends BaseLiveDataFragment<Q> {

    /**
     * The pay button, total and delivery views are null until onViewCreated has run.
     */
    protected TextView payButton;
    protected TextView totalText;
    protected TextView deliveryText;
    protected LinearLayout container;


    /**
     * Appends a full-width spacer 8dp high, converted to pixels, in the f5f5f5 color between
     * sections. It goes into whichever group is passed in, not necessarily the container.
     */
    protected void addDivider(ViewGroup group) {
        View divider = new View(group.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(8.0F));
        divider.setBackgroundColor(group.getResources().getColor(R.color.color_f5f5f5));
        divider.setLayoutParams(layoutParams);
        group.addView(divider);
    }

    public OrderAddressViewHolder addAddressView() {
        // Inflating with the container as parent but attachToRoot false gives the layout
        // LinearLayout params from its XML. addView then attaches it as the last child.
        View layout = getLayoutInflater().inflate(com.sytelio.b2c.R.layout.view_order_address_layout, container, false);
        container.addView(layout);
        return new OrderAddressViewHolder(layout);
    }

    protected OrderGoodsViewHolder addGoodsView() {
        View layout = getLayoutInflater().inflate(com.sytelio.b2c.R.layout.view_order_goods_layout, container, false);
        container.addView(layout);

        OrderGoodsViewHolder holder = new OrderGoodsViewHolder(layout);
        // Clears all four compound drawables of the title, but only when this layout contains a
        // title view.
        if (holder.textTitle != null) {
            holder.textTitle.setCompoundDrawables(null, null, null, null);
        }

        return new OrderGoodsViewHolder(layout);
    }

    protected OrderShoppingTypeViewHolder addShippingTypeView() {
        View layout = getLayoutInflater().inflate(com.sytelio.b2c.R.layout.view_shipping_type_layout, container, false);
        container.addView(layout);
        return new OrderShoppingTypeViewHolder(layout);
    }

    protected PreviewInfoViewHolder addPreviewInfoView() {
        View layout = getLayoutInflater().inflate(com.sytelio.b2c.R.layout.view_order_view1_layout, container, false);
        container.addView(layout);
        return new PreviewInfoViewHolder(layout);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bottom bar views and container are looked up later, in onViewCreated, not here.
        return inflater.inflate(com.sytelio.b2c.R.layout.fragment_preview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned here, so subclasses that override onViewCreated must call super before they
        // touch these views or any add method.
        container = findViewById(com.sytelio.b2c.R.id.scollview_container);
        payButton = findViewById(com.sytelio.b2c.R.id.btn_pay);
        totalText = findViewById(com.sytelio.b2c.R.id.tv_total);
        deliveryText = findViewById(com.sytelio.b2c.R.id.tv_delivery);
    }
}
