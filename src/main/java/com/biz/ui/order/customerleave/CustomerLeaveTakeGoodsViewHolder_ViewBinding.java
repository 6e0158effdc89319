/*
 * Connects each view field of CustomerLeaveTakeGoodsViewHolder to its view in an inflated
 * take-goods order layout, and later disconnects them. The constructor looks up every required
 * view by resource id inside the source view and casts it to the field's declared type. unbind
 * nulls the same fields and drops the holder reference. It must follow the constructor and may run
 * once, because a second call finds the reference already cleared and throws.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.StarProgressBar;
import com.sytelio.b2c.R;

public class CustomerLeaveTakeGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; set to null by unbind, so null means the bindings are gone.
   */
  private CustomerLeaveTakeGoodsViewHolder target;

  @UiThread
  public CustomerLeaveTakeGoodsViewHolder_ViewBinding(final CustomerLeaveTakeGoodsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the source view or the view is of
    // another type; the quoted field name only labels that error message.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTakeGoodsCode = Utils.findRequiredViewAsType(source, R.id.tv_take_goods_code, "field 'tvTakeGoodsCode'", TextView.class);
    target.imageTiaoCode = Utils.findRequiredViewAsType(source, R.id.image_tiao_code, "field 'imageTiaoCode'", AppCompatImageView.class);
    target.layoutTakeGoods = Utils.findRequiredViewAsType(source, R.id.layout_take_goods, "field 'layoutTakeGoods'", LinearLayout.class);
    target.tvExpect = Utils.findRequiredViewAsType(source, R.id.tv_expect, "field 'tvExpect'", TextView.class);
    // This id is read from butterknife.R, not from the app's R class, and it matches the @BindView
    // on the same field in the holder.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    // The view under rating_bar must be a StarProgressBar, or the cast in the lookup fails at bind
    // time.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", StarProgressBar.class);
    target.textGrade = Utils.findRequiredViewAsType(source, R.id.text_grade, "field 'textGrade'", TextView.class);
    target.tvDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.tv_delivery_phone, "field 'tvDeliveryPhone'", TextView.class);
    target.layoutDeliveryman = Utils.findRequiredViewAsType(source, R.id.layout_deliveryman, "field 'layoutDeliveryman'", ConstraintLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    target.tvTakeDate = Utils.findRequiredViewAsType(source, R.id.tv_take_date, "field 'tvTakeDate'", TextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.tvCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'tvCancelReason'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // A ConstraintLayout Group has no drawing of its own; changing its visibility shows or hides
    // every view it references together.
    target.remarkGroup = Utils.findRequiredViewAsType(source, R.id.group_remark, "field 'remarkGroup'", Group.class);
    target.tvCancelApply = Utils.findRequiredViewAsType(source, R.id.tv_cancel_apply, "field 'tvCancelApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLeaveTakeGoodsViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null already-cleared fields without
    // notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even an exception below leaves the binder
    // marked as unbound.
    this.target = null;

    // Releasing every view reference lets the views be collected once the layout is discarded,
    // even if the holder object lives on.
    target.tvCode = null;
    target.tvStatus = null;
    target.tvTakeGoodsCode = null;
    target.imageTiaoCode = null;
    target.layoutTakeGoods = null;
    target.tvExpect = null;
    target.icon = null;
    target.textName = null;
    target.ratingBar = null;
    target.textGrade = null;
    target.tvDeliveryPhone = null;
    target.layoutDeliveryman = null;
    target.tvAddress = null;
    target.tvCustomerName = null;
    target.tvCustomerPhone = null;
    target.tvTakeDate = null;
    target.itemContainer = null;
    target.tvCancelReason = null;
    target.tvRemark = null;
    target.remarkGroup = null;
    target.tvCancelApply = null;
  }
}
