/*
 * Binds the history fragment's two header TextViews by id and releases them on unbind. Each lookup
 * throws if the view is missing or has another type. unbind clears both fields and the target, so
 * a second call throws IllegalStateException.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class CustomerLeaveHistoryFragment_ViewBinding implements Unbinder {
  private CustomerLeaveHistoryFragment target;

  @UiThread
  public CustomerLeaveHistoryFragment_ViewBinding(CustomerLeaveHistoryFragment target, View source) {
    this.target = target;

    target.tvDepot = Utils.findRequiredViewAsType(source, R.id.tv_depot, "field 'tvDepot'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLeaveHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDepot = null;
    target.tvProduct = null;
  }
}
