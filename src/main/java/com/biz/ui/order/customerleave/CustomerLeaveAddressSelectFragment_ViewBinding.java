/*
 * Binds CustomerLeaveAddressSelectFragment's btn_next to the btnNext field and routes its clicks
 * to onViewClicked. It uses ButterKnife's debouncing listener, which drops clicks that arrive in
 * quick succession. unbind clears the field and detaches the listener.
 */
package com.biz.ui.order.customerleave;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class CustomerLeaveAddressSelectFragment_ViewBinding implements Unbinder {
  private CustomerLeaveAddressSelectFragment target;

  /**
   * Kept here so unbind can still reach the button and detach its listener after the fragment's
   * field is cleared.
   */
  private View btnNextView;

  @UiThread
  public CustomerLeaveAddressSelectFragment_ViewBinding(final CustomerLeaveAddressSelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = view;
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLeaveAddressSelectFragment target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
