/*
 * Binds a ServiceOrderHeadStatusViewHolder by looking up each of its five text views by id,
 * checking that each is a TextView, and storing it in the matching field. unbind clears all five
 * fields and drops the holder. A missing or wrongly typed view makes the lookup fail with the
 * field name in its message. Binding and unbinding each happen once per holder, and unbind throws
 * if it is called again.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ServiceOrderHeadStatusViewHolder_ViewBinding implements Unbinder {

    private ServiceOrderHeadStatusViewHolder target;

    @UiThread
    public ServiceOrderHeadStatusViewHolder_ViewBinding(ServiceOrderHeadStatusViewHolder target, View source) {
        this.target = target;

        target.textOrderId = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'textOrderId'",
                TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'",
                TextView.class);
        target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'",
                TextView.class);
        target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'",
                TextView.class);
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is read and set to null before the fields are cleared, so a repeated unbind
        // throws instead of running the clears twice.
        ServiceOrderHeadStatusViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textOrderId = null;
        target.textTime = null;
        target.textMoney = null;
        target.textStatus = null;
        target.textTip = null;
    }
}
