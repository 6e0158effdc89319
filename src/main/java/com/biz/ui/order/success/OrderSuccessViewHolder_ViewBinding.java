/*
 * Binds and releases the views of OrderSuccessViewHolder. The constructor looks up each view by id
 * in the source view and assigns it to the holder's field, and unbind clears those fields again.
 * ButterKnife.bind in the holder creates this object, and the holder keeps it as its Unbinder.
 */
package com.biz.ui.order.success;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderSuccessViewHolder_ViewBinding implements Unbinder {
  private OrderSuccessViewHolder target;

  @UiThread
  public OrderSuccessViewHolder_ViewBinding(OrderSuccessViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type; the description string is used only in that message.
    target.textOrderCode = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'textOrderCode'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    // These two fields are plain View, so any view type with the id is accepted.
    target.cardMember = Utils.findRequiredView(source, R.id.card_member, "field 'cardMember'");
    target.layoutMemberPay = Utils.findRequiredView(source, R.id.layout_member_pay, "field 'layoutMemberPay'");
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.tvMemberPayDesc = Utils.findRequiredViewAsType(source, R.id.tv_member_pay_desc, "field 'tvMemberPayDesc'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_show, "field 'btnDetail'", TextView.class);
    target.btnShopping = Utils.findRequiredViewAsType(source, R.id.btn_go_on_shopping, "field 'btnShopping'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessViewHolder target = this.target;
    // Clearing target first makes a second unbind fail at once instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field is null, so the holder's views must not be used.
    target.textOrderCode = null;
    target.tvPayPrice = null;
    target.cardMember = null;
    target.layoutMemberPay = null;
    target.icon = null;
    target.tvMemberPayDesc = null;
    target.tvDesc = null;
    target.btnDetail = null;
    target.btnShopping = null;
  }
}
