/*
 * Connects each annotated field of OrderStatusViewHolder to its view inside the item layout and
 * later releases those references. The constructor looks up all thirteen views by id in source and
 * writes them straight into the holder. unbind nulls the same fields so the holder no longer keeps
 * the views alive. The two methods follow a strict order: unbind works only once after
 * construction, because the holder reference it clears is what it checks.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderStatusViewHolder_ViewBinding implements Unbinder {
    private OrderStatusViewHolder target;

    @UiThread
    public OrderStatusViewHolder_ViewBinding(OrderStatusViewHolder target, View source) {
        this.target = target;

        target.layoutDeliveryTime = Utils.findRequiredView(source, R.id.layout_delivery_time, "field 'layoutDeliveryTime'");
        // The line1 id comes from ButterKnife's own R class rather than the app's, so the layout
        // must use that same resource id.
        target.line1 = Utils.findRequiredView(source, butterknife.R.id.line1, "field 'line1'");
        target.tvExpect = Utils.findRequiredViewAsType(source, R.id.tv_expect, "field 'tvExpect'", TextView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.layoutSlowCompensate = Utils.findRequiredView(source, R.id.layout_slow_compensate, "field 'layoutSlowCompensate'");
        target.tvSlowCompensateTip = Utils.findRequiredViewAsType(source, R.id.tv_slow_compensate_tip, "field 'tvSlowCompensateTip'", TextView.class);
        target.spaceLine = Utils.findRequiredView(source, R.id.space_line, "field 'spaceLine'");
        target.layoutDeliveryInfo = Utils.findRequiredView(source, R.id.layout_delivery_info, "field 'layoutDeliveryInfo'");
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvDeliveryCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_delivery_code_title, "field 'tvDeliveryCodeTitle'", TextView.class);
        target.tvDeliveryCode = Utils.findRequiredViewAsType(source, R.id.tv_delivery_code, "field 'tvDeliveryCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderStatusViewHolder target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutDeliveryTime = null;
        target.line1 = null;
        target.tvExpect = null;
        target.textName = null;
        target.textPhone = null;
        target.textAddress = null;
        target.layoutSlowCompensate = null;
        target.tvSlowCompensateTip = null;
        target.spaceLine = null;
        target.layoutDeliveryInfo = null;
        target.tvCompany = null;
        target.tvDeliveryCodeTitle = null;
        target.tvDeliveryCode = null;
    }
}
