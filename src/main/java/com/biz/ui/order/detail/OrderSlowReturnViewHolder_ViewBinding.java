/*
 * Never completes a binding: the constructor looks up line1 from the ButterKnife resource class
 * and then throws a NullPointerException. Unbind throws in every case, because target is never
 * assigned.
 */
package com.biz.ui.order.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderSlowReturnViewHolder_ViewBinding implements Unbinder {
  private OrderSlowReturnViewHolder target;

  @UiThread
  public OrderSlowReturnViewHolder_ViewBinding(OrderSlowReturnViewHolder target, View source) {
    Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
