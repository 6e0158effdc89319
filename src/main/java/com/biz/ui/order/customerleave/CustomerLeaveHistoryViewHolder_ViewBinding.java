/*
 * Binds the six views of a history row by id and releases them on unbind. The icon id is taken
 * from butterknife.R, and the five text ids from the app's own R class. Each
 * findRequiredViewAsType call throws if the view is missing or has another type. unbind nulls
 * every field and the target, so calling it a second time throws IllegalStateException instead of
 * clearing the fields again.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerLeaveHistoryViewHolder_ViewBinding implements Unbinder {
  private CustomerLeaveHistoryViewHolder target;

  @UiThread
  public CustomerLeaveHistoryViewHolder_ViewBinding(CustomerLeaveHistoryViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDepot = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_depot, "field 'tvDepot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLeaveHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvName = null;
    target.tvOrderCode = null;
    target.tvCount = null;
    target.tvDate = null;
    target.tvDepot = null;
  }
}
