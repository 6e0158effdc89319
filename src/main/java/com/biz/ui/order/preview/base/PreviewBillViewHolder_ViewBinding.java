/*
 * Connects PreviewBillViewHolder's nine public view fields to views in its layout, found by id,
 * and clears them again on unbind. Each lookup uses ButterKnife's required-view helpers, which
 * throw when the id is absent or the view has the wrong type. Construction must therefore happen
 * on a fully inflated bill layout.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewBillViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as already cleared.
   */
  private PreviewBillViewHolder target;

  @UiThread
  public PreviewBillViewHolder_ViewBinding(PreviewBillViewHolder target, View source) {
    this.target = target;

    target.tvProductAmount = Utils.findRequiredViewAsType(source, R.id.tv_product_amount, "field 'tvProductAmount'", TextView.class);
    target.tvProductDiscount = Utils.findRequiredViewAsType(source, R.id.tv_product_discount, "field 'tvProductDiscount'", TextView.class);
    target.tvProductDeliveryTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery_title, "field 'tvProductDeliveryTitle'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvProductDelivery = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery, "field 'tvProductDelivery'", TextView.class);
    target.tvPackingFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_packingFee_title, "field 'tvPackingFeeTitle'", TextView.class);
    target.tvPackingFee = Utils.findRequiredViewAsType(source, R.id.tv_packingFee, "field 'tvPackingFee'", TextView.class);
    // The two question icons are bound as plain View, so no type check is made for them.
    target.ivQuestion = Utils.findRequiredView(source, R.id.iv_question, "field 'ivQuestion'");
    target.ivDeliveryQuestion = Utils.findRequiredView(source, R.id.iv_delivery_question, "field 'ivDeliveryQuestion'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewBillViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the target's fields are released below through the local copy.
    this.target = null;

    target.tvProductAmount = null;
    target.tvProductDiscount = null;
    target.tvProductDeliveryTitle = null;
    target.tvIntegral = null;
    target.tvProductDelivery = null;
    target.tvPackingFeeTitle = null;
    target.tvPackingFee = null;
    target.ivQuestion = null;
    target.ivDeliveryQuestion = null;
  }
}
