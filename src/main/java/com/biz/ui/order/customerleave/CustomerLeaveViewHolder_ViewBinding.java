/*
 * Connects the eight view fields of CustomerLeaveViewHolder to their views in an inflated
 * order-row layout and nulls them again in unbind. A second unbind throws, because the holder
 * reference is cleared on the first.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class CustomerLeaveViewHolder_ViewBinding implements Unbinder {
  private CustomerLeaveViewHolder target;

  @UiThread
  public CustomerLeaveViewHolder_ViewBinding(CustomerLeaveViewHolder target, View source) {
    this.target = target;

    target.mTextOrderId = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'mTextOrderId'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    // Reads the id from butterknife.R, matching the @BindView on this field in the holder.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", AppCompatImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", AppCompatImageView.class);
    target.mTextTotalCount = Utils.findRequiredViewAsType(source, R.id.text_total_count, "field 'mTextTotalCount'", TextView.class);
    // A plain View field needs no cast, so the untyped lookup is used.
    target.mBottomSpaceLine = Utils.findRequiredView(source, R.id.bottom_space_line, "field 'mBottomSpaceLine'");
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'mButtonLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLeaveViewHolder target = this.target;
    // Prevents clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the row's views be collected after the holder stops using
    // them.
    target.mTextOrderId = null;
    target.mTextStatus = null;
    target.icon = null;
    target.icon2 = null;
    target.icon3 = null;
    target.mTextTotalCount = null;
    target.mBottomSpaceLine = null;
    target.mButtonLayout = null;
  }
}
