/*
 * Uses ButterKnife to find the order-code text view and the detail button in the fragment's
 * inflated view and store them in its fields. Each lookup throws if its id is missing, and
 * unbind() clears both fields again.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class TakeGoodsApplySuccessFragment_ViewBinding implements Unbinder {
  private TakeGoodsApplySuccessFragment target;

  @UiThread
  public TakeGoodsApplySuccessFragment_ViewBinding(TakeGoodsApplySuccessFragment target,
      View source) {
    this.target = target;

    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.btnToDetail = Utils.findRequiredView(source, R.id.btn_to_detail, "field 'btnToDetail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeGoodsApplySuccessFragment target = this.target;
    // Because target is nulled on the first call, a second unbind() throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCode = null;
    target.btnToDetail = null;
  }
}
