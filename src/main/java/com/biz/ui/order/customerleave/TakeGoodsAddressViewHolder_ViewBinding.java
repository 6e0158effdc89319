/*
 * Connects TakeGoodsAddressViewHolder's fields to the views under a given root and clears them
 * again. The constructor looks up each view by id. The tab, patch-order, delivery and time-row
 * views use optional lookups that leave the field null when the layout lacks them. The address,
 * pickup-store and phone views use required lookups that throw an exception naming the field when
 * they are missing. unbind nulls every field and the target, so the holder no longer refers to the
 * views.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class TakeGoodsAddressViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private TakeGoodsAddressViewHolder target;

    @UiThread
    public TakeGoodsAddressViewHolder_ViewBinding(TakeGoodsAddressViewHolder target, View source) {
        this.target = target;

        // A plain findViewById returns null when the id is absent, which matches the @Nullable
        // field.
        target.viewLeftSelected = source.findViewById(R.id.view_left_selected);
        target.viewRightSelected = source.findViewById(R.id.view_right_selected);
        target.tvTabLeft = Utils.findOptionalViewAsType(source, R.id.tv_tab_left, "field 'tvTabLeft'", TextView.class);
        target.tvTabRight = Utils.findOptionalViewAsType(source, R.id.tv_tab_right, "field 'tvTabRight'", TextView.class);
        target.tvOpenTimeTip = Utils.findOptionalViewAsType(source, R.id.tv_open_time_tip, "field 'tvOpenTimeTip'", TextView.class);
        target.layoutPatchOrder = source.findViewById(R.id.layout_patch_order);
        target.tvPatchTV = Utils.findOptionalViewAsType(source, R.id.tv_patch_title, "field 'tvPatchTV'", TextView.class);
        target.layoutDelivery = source.findViewById(R.id.layout_delivery);


        // Required lookups: if the layout lacks any of these ids, binding stops with an exception
        // whose message names the field. The AsType variants also check the view's class.
        target.layout = Utils.findRequiredView(source, R.id.constraintLayout, "field 'layout'");
        target.userNameTV = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'userNameTV'", TextView.class);
        target.phoneTV = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'phoneTV'", TextView.class);
        target.addressTV = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'addressTV'", TextView.class);
        target.userDeliveryLayout = Utils.findRequiredView(source, R.id.user_delivery_addr_layout, "field 'userDeliveryLayout'");
        target.userDeliveryAddrTV = Utils.findRequiredViewAsType(source, R.id.tv_user_delivery_addr, "field 'userDeliveryAddrTV'", TextView.class);
        target.userDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.et_user_delivery_phone, "field 'userDeliveryPhone'", EditText.class);

        target.typeLayout = source.findViewById(R.id.layout_type);
        target.typeTitle = Utils.findOptionalViewAsType(source, R.id.tv_type_title, "field 'typeTitle'", TextView.class);
        target.typeContent = Utils.findOptionalViewAsType(source, R.id.tv_type_content, "field 'typeContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TakeGoodsAddressViewHolder target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared first, so the binding itself no longer holds the holder.
        this.target = null;

        target.viewLeftSelected = null;
        target.viewRightSelected = null;
        target.tvTabLeft = null;
        target.tvTabRight = null;
        target.tvOpenTimeTip = null;
        target.layoutPatchOrder = null;
        target.tvPatchTV = null;
        target.layoutDelivery = null;

        target.layout = null;
        target.userNameTV = null;
        target.phoneTV = null;
        target.addressTV = null;
        target.userDeliveryLayout = null;
        target.userDeliveryAddrTV = null;
        target.userDeliveryPhone = null;
        target.typeLayout = null;
        target.typeTitle = null;
        target.typeContent = null;
    }
}
