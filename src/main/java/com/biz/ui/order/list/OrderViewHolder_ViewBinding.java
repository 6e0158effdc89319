/*
 * Connects OrderViewHolder's fields to the views in its row layout, and later clears them. The
 * constructor looks up each view by id under the source view and writes it into the holder's
 * package-private fields. unbind sets those fields and the stored target to null, so it can run
 * only once per binding.
 */
package com.biz.ui.order.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.CountTimeView;
import com.sytelio.b2c.R;

public class OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Refers to the bound holder until unbind. After unbind it is null, which is how a second unbind
   * is detected.
   */
  private OrderViewHolder target;

  @UiThread
  public OrderViewHolder_ViewBinding(OrderViewHolder target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the field if the id is missing or the
    // view has the wrong type. A mismatched layout therefore fails when the row is created.
    target.tvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type, "field 'tvDeliveryType'", TextView.class);
    target.mTextOrderId = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'mTextOrderId'", TextView.class);
    target.layoutCopy = Utils.findRequiredView(source, R.id.layout_copy, "field 'layoutCopy'");
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", AppCompatImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", AppCompatImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.mTextTotalCount = Utils.findRequiredViewAsType(source, R.id.text_total_count, "field 'mTextTotalCount'", TextView.class);
    target.mCustomerFlag = Utils.findRequiredViewAsType(source, R.id.tv_customer_flag, "field 'mCustomerFlag'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    // tv_time is an optional lookup: if the view is absent, mTvTime stays null, matching its
    // @Nullable field.
    target.mTvTime = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'mTvTime'", CountTimeView.class);
    target.mBottomSpaceLine = Utils.findRequiredView(source, R.id.bottom_space_line, "field 'mBottomSpaceLine'");
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'mButtonLayout'", LinearLayout.class);
    // Optional in the same way, so tvMoreButtons is null in layouts that do not contain it.
    target.tvMoreButtons = Utils.findOptionalViewAsType(source, R.id.tv_more_buttons, "field 'tvMoreButtons'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderViewHolder target = this.target;
    // A second call fails here instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call trips the guard above.
    this.target = null;

    // Dropping these references lets the row's views be released even while the holder object
    // itself is still referenced.
    target.tvDeliveryType = null;
    target.mTextOrderId = null;
    target.layoutCopy = null;
    target.mTextStatus = null;
    target.icon = null;
    target.tvName = null;
    target.icon2 = null;
    target.tvName2 = null;
    target.icon3 = null;
    target.tvName3 = null;
    target.mTextTotalCount = null;
    target.mCustomerFlag = null;
    target.mTotalPrice = null;
    target.mTvTime = null;
    target.mBottomSpaceLine = null;
    target.mButtonLayout = null;
    target.tvMoreButtons = null;
  }
}
