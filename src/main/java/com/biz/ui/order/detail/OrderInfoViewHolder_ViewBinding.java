/*
 * Connects OrderInfoViewHolder to its layout. The constructor looks up each bound view by id in
 * the source view and writes it into the matching holder field, and unbind later nulls those same
 * fields. ButterKnife.bind, called from the holder's constructor, finds this class by the holder's
 * class name plus the _ViewBinding suffix. That means the class name and the field list must stay
 * in step with the holder's @BindView annotations. The target field is the only state: it is set
 * once at construction and cleared by the first unbind.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder's fields; null means the bindings have already been
   * released.
   */
  private OrderInfoViewHolder target;

  /**
   * Runs on the UI thread. Each required lookup throws if the id is absent from source, so a
   * layout missing any of these views fails here rather than later in bindOrder.
   */
  @UiThread
  public OrderInfoViewHolder_ViewBinding(OrderInfoViewHolder target, View source) {
    this.target = target;

    // The AsType variant also casts to the given class and fails with the quoted field name when
    // the view has another type, for example if text_order_id were not a TextView.
    target.txtOrderCode = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'txtOrderCode'", TextView.class);
    // Fields typed as plain View need no cast, so findRequiredView is enough for them.
    target.layoutCopy = Utils.findRequiredView(source, R.id.layout_copy, "field 'layoutCopy'");
    target.viewPaymentSpace = Utils.findRequiredView(source, R.id.view_payment_space, "field 'viewPaymentSpace'");
    target.layoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layoutPayment'", LinearLayout.class);
    target.paymentRecyclerview = Utils.findRequiredViewAsType(source, R.id.list_payway, "field 'paymentRecyclerview'", RecyclerView.class);
    target.spaceLine = Utils.findRequiredView(source, R.id.space_line1, "field 'spaceLine'");
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.txtOrderTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'txtOrderTime'", TextView.class);
    target.txtDeliveryType = Utils.findRequiredViewAsType(source, R.id.text_send_type, "field 'txtDeliveryType'", TextView.class);
    target.layoutExpectSendTime = Utils.findRequiredView(source, R.id.layout_expect_send_time, "field 'layoutExpectSendTime'");
    target.txtDeliveryTimePrefix = Utils.findRequiredViewAsType(source, R.id.text_expect_send_time_prefix, "field 'txtDeliveryTimePrefix'", TextView.class);
    target.txtDeliveryTime = Utils.findRequiredViewAsType(source, R.id.text_send_time, "field 'txtDeliveryTime'", TextView.class);
    target.layoutActualSendTime = Utils.findRequiredView(source, R.id.layout_actual_send_time, "field 'layoutActualSendTime'");
    target.txtActualSendTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_actual_send_time_title, "field 'txtActualSendTimeTitle'", TextView.class);
    target.txtActualSendTime = Utils.findRequiredViewAsType(source, R.id.text_actual_send_time, "field 'txtActualSendTime'", TextView.class);
    target.txtOrderPrice = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'txtOrderPrice'", TextView.class);
    target.tvProductAmount = Utils.findRequiredViewAsType(source, R.id.tv_product_amount, "field 'tvProductAmount'", TextView.class);
    target.txtPromotionPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_discount, "field 'txtPromotionPrice'", TextView.class);
    target.spaceOrderRemark = Utils.findRequiredView(source, R.id.space_order_remark, "field 'spaceOrderRemark'");
    target.layoutOrderRemark = Utils.findRequiredViewAsType(source, R.id.layout_order_remark, "field 'layoutOrderRemark'", ConstraintLayout.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.text_order_remark, "field 'txtRemark'", TextView.class);
    target.tvDeliveryFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery_title, "field 'tvDeliveryFeeTitle'", TextView.class);
    target.txtIntegral = Utils.findRequiredViewAsType(source, R.id.text_integral, "field 'txtIntegral'", TextView.class);
    target.txtDeliveryPrice = Utils.findRequiredViewAsType(source, R.id.text_delivery_price, "field 'txtDeliveryPrice'", TextView.class);
    target.tvPackingFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_packingFee_title, "field 'tvPackingFeeTitle'", TextView.class);
    target.tvPackingFee = Utils.findRequiredViewAsType(source, R.id.tv_packingFee, "field 'tvPackingFee'", TextView.class);
    target.ivQuestion = Utils.findRequiredView(source, R.id.iv_question, "field 'ivQuestion'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoViewHolder target = this.target;
    // A second call throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so the object already reports itself as
    // cleared while the local variable keeps the holder reachable for the rest of this method.
    this.target = null;

    // Afterwards every view field of the holder is null, so calling bindOrder on it would throw a
    // NullPointerException.
    target.txtOrderCode = null;
    target.layoutCopy = null;
    target.viewPaymentSpace = null;
    target.layoutPayment = null;
    target.paymentRecyclerview = null;
    target.spaceLine = null;
    target.tvBottom = null;
    target.txtOrderTime = null;
    target.txtDeliveryType = null;
    target.layoutExpectSendTime = null;
    target.txtDeliveryTimePrefix = null;
    target.txtDeliveryTime = null;
    target.layoutActualSendTime = null;
    target.txtActualSendTimeTitle = null;
    target.txtActualSendTime = null;
    target.txtOrderPrice = null;
    target.tvProductAmount = null;
    target.txtPromotionPrice = null;
    target.spaceOrderRemark = null;
    target.layoutOrderRemark = null;
    target.txtRemark = null;
    target.tvDeliveryFeeTitle = null;
    target.txtIntegral = null;
    target.txtDeliveryPrice = null;
    target.tvPackingFeeTitle = null;
    target.tvPackingFee = null;
    target.ivQuestion = null;
  }
}
