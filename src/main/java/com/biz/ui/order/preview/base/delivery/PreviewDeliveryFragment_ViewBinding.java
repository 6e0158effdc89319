/*
 * Connects a delivery-options fragment to its inflated layout. The constructor looks up each
 * required view in the source tree and stores it in the fragment's fields, and unbind clears those
 * fields again. The views form a shared header (content, close icon, confirm button, opening-time
 * text, type radio group and tip text) plus three panels: shop, user and third party. The panels
 * hold their own radio rows, two wheel pickers, a time list and recycler lists. Construct it on
 * the UI thread once the layout exists, and unbind it exactly once.
 */
package com.biz.ui.order.preview.base.delivery;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;
import com.biz.widget.picker.WheelView;

public class PreviewDeliveryFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from binding until unbind; null means the bindings have already been
     * released.
     */
    private PreviewDeliveryFragment target;

    @UiThread
    public PreviewDeliveryFragment_ViewBinding(PreviewDeliveryFragment target, View source) {
        this.target = target;

        // This id and the radio group's container id come from a different R class than the other
        // lookups, so the layout must contain ids from both resource sets.
        target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
        target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
        target.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
        target.openTimeTV = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.open_time_tv, "field 'openTimeTV'", TextView.class);

        target.typeRadioGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'typeRadioGroup'", RadioGroup.class);

        target.deliveryTipTV = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.delivery_tip_tv, "field 'deliveryTipTV'", TextView.class);

        target.shopLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.shop_delivery_layout, "field 'shopLayout'");
        target.shopRadioLayout1 = Utils.findRequiredView(source, com.sytelio.b2c.R.id.shop_radio_layout1, "field 'shopRadioLayout1'");
        target.shopRadioBtn1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.shop_radio_button1, "field 'shopRadioBtn1'", RadioButton.class);
        target.shopRadioSubtitle1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.shop_ratio_button1_subtitle, "field 'shopRadioSubtitle1'", TextView.class);

        target.shopRadioLayout2 = Utils.findRequiredView(source, com.sytelio.b2c.R.id.shop_radio_layout2, "field 'shopRadioLayout2'");
        target.shopRadioBtn2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.shop_radio_button2, "field 'shopRadioBtn2'", RadioButton.class);
        target.shopRadioSubtitle2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.shop_ratio_button2_subtitle, "field 'shopRadioSubtitle2'", TextView.class);

        target.shopTimeSelectLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.layout_select_time, "field 'shopTimeSelectLayout'");
        // The date and time wheels sit inside the shop time-selection layout bound on the line
        // above.
        target.dateWheelView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.loop_view1, "field 'dateWheelView'", WheelView.class);
        target.timeWheelView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.loop_view2, "field 'timeWheelView'", WheelView.class);

        target.userLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.user_delivery_layout, "field 'userLayout'");
        target.userTimeRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.user_time_list, "field 'userTimeRecyclerView'", RecyclerView.class);
        target.userDeliveryAddrTV = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.user_delivery_addr_tv, "field 'userDeliveryAddrTV'", TextView.class);

        target.thirdLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.third_delivery_layout, "field 'thirdLayout'");
        target.thirdRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.third_delivery_list, "field 'thirdRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the views can still be
        // released through it.
        PreviewDeliveryFragment t = this.target;
        // A second unbind call lands here, so callers must track whether they have already
        // unbound.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling every field drops the fragment's references to the view tree, so the views can
        // be collected once the fragment's view is gone.
        t.mContentView = null;
        t.mImgClose = null;
        t.mBtnConfirm = null;
        t.openTimeTV = null;
        t.typeRadioGroup = null;
        t.deliveryTipTV = null;

        t.shopLayout = null;
        t.shopRadioLayout1 = null;
        t.shopRadioBtn1 = null;
        t.shopRadioSubtitle1 = null;
        t.shopRadioLayout2 = null;
        t.shopRadioBtn2 = null;
        t.shopRadioSubtitle2 = null;
        t.shopTimeSelectLayout = null;
        t.dateWheelView = null;
        t.timeWheelView = null;

        t.userLayout = null;
        t.userTimeRecyclerView = null;
        t.userDeliveryAddrTV = null;

        t.thirdLayout = null;
        t.thirdRecyclerView = null;
    }
}
