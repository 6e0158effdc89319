/*
 * Connects a ServiceOrderProductViewHolder to its layout: the constructor looks up each view by id
 * in the source view and stores it in the holder's public field, and unbind clears those fields
 * again. Both methods belong on the UI thread, and unbind can run only once per binding.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceOrderProductViewHolder_ViewBinding implements Unbinder {
    private ServiceOrderProductViewHolder target;

    @UiThread
    public ServiceOrderProductViewHolder_ViewBinding(ServiceOrderProductViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // the view is not of the given class, so a layout change breaks binding at once rather
        // than leaving a null field.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.icon2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.icon2, "field 'icon2'", ImageView.class);
        target.icon3 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.icon3, "field 'icon3'", ImageView.class);
        target.textTotalCount = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_total_count, "field 'textTotalCount'", TextView.class);
        target.layoutGoods = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
        target.textMoney = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_money, "field 'textMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceOrderProductViewHolder target = this.target;
        // A second unbind throws instead of clearing nothing in silence.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the holder even if a later step fails.
        this.target = null;

        target.icon = null;
        target.icon2 = null;
        target.icon3 = null;
        target.textTotalCount = null;
        target.layoutGoods = null;
        target.textMoney = null;
    }
}
