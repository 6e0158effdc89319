/*
 * Fills the four view fields of an OrderView2ViewHolder from a root view and clears them on
 * unbind. Every lookup is required, so the layout must contain view_pay_type, view_show_explain,
 * text_tip and layout_pay with the expected classes, or construction throws IllegalStateException.
 * unbind may be called only once.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class OrderView2ViewHolder_ViewBinding implements Unbinder {
    private OrderView2ViewHolder target;

    @UiThread
    public OrderView2ViewHolder_ViewBinding(OrderView2ViewHolder target, View source) {
        this.target = target;

        // SettingsItemView is checked as the view class here; a plain View under view_pay_type
        // would throw rather than be cast later.
        target.viewPayType = Utils.findRequiredViewAsType(source, R.id.view_pay_type, "field 'viewPayType'", SettingsItemView.class);
        target.viewShowExplain = Utils.findRequiredViewAsType(source, R.id.view_show_explain, "field 'viewShowExplain'", SettingsItemView.class);
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
        target.layoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'layoutPay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderView2ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a repeated unbind throw at the check above.
        this.target = null;

        target.viewPayType = null;
        target.viewShowExplain = null;
        target.textTip = null;
        target.layoutPay = null;
    }
}
