/*
 * Connects PreviewDeliveryFeeViewHolder's question icon, tip text and fee text to their views and
 * clears them on unbind. Each lookup checks the view's type, and unbinding twice throws.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewDeliveryFeeViewHolder_ViewBinding implements Unbinder {

    private PreviewDeliveryFeeViewHolder target;

    @UiThread
    public PreviewDeliveryFeeViewHolder_ViewBinding(PreviewDeliveryFeeViewHolder target, View source) {
        this.target = target;
        // The icon must be an AppCompatImageView; the helper throws on any other view type with
        // that id.
        target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", AppCompatImageView.class);
        target.tvDeliveryFeeTip = Utils.findRequiredViewAsType(source, R.id.tv_delivery_fee_tip, "field 'tvDeliveryFeeTip'", TextView.class);
        target.tvDeliveryFee = Utils.findRequiredViewAsType(source, R.id.tv_delivery_fee, "field 'tvDeliveryFee'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewDeliveryFeeViewHolder target = this.target;

        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;
        target.ivQuestion = null;
        target.tvDeliveryFeeTip = null;
        target.tvDeliveryFee = null;
    }
}
