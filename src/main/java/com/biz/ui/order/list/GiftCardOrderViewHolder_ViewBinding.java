/*
 * Wires each view field of the gift-card order row holder to a view found by id under a source
 * view, and clears those fields again on unbind. The constructor does every lookup at once when it
 * runs. Unbind is allowed only once, and afterwards the binding keeps no reference to the holder.
 */
package com.biz.ui.order.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GiftCardOrderViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    private GiftCardOrderViewHolder target;

    @UiThread
    public GiftCardOrderViewHolder_ViewBinding(GiftCardOrderViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // message names the field, so a bad layout fails when the holder is created.
        target.tvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type, "field 'tvDeliveryType'", TextView.class);
        target.mTextOrderId = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'mTextOrderId'", TextView.class);
        target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
        // layoutCode is declared as a plain View, so only the presence of the id is checked here,
        // not the view's class.
        target.layoutCode = Utils.findRequiredView(source, R.id.layout_code, "field 'layoutCode'");
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvOrderTimel = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTimel'", TextView.class);
        target.tvArriveTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time_title, "field 'tvArriveTimeTitle'", TextView.class);
        target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tvArriveTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GiftCardOrderViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the holder reference before clearing the fields makes any later unbind hit the
        // check above.
        this.target = null;

        // Nulling every field lets the row's views be collected even while the holder object is
        // still referenced elsewhere.
        target.tvDeliveryType = null;
        target.mTextOrderId = null;
        target.mTextStatus = null;
        target.layoutCode = null;
        target.tvGetCode = null;
        target.tvAddress = null;
        target.tvName = null;
        target.recyclerView = null;
        target.tvChannel = null;
        target.tvPayWay = null;
        target.tvPayPrice = null;
        target.tvOrderTimel = null;
        target.tvArriveTimeTitle = null;
        target.tvArriveTime = null;
    }
}
