/*
 * ButterKnife binding for GiftCardFragment. The constructor looks up five views by id in the
 * inflated layout and writes them into the fragment's fields, and unbind sets those fields back to
 * null. ButterKnife.bind in the fragment creates it, and the fragment calls unbind from
 * onDestroyView.
 */
package com.biz.ui.product.card;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GiftCardFragment_ViewBinding implements Unbinder {
  private GiftCardFragment target;

  @UiThread
  public GiftCardFragment_ViewBinding(GiftCardFragment target, View source) {
    this.target = target;

    // Throws if a view is missing or has another type; the quoted field name is used in that error
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target. tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    target.tvBottomProtocol = Utils.findRequiredViewAsType(source, R.id.tv_bottom_protocol, "field 'tvBottomProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCardFragment target = this.target;
    // A second unbind throws here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvRule = null;
    target.tvPrice = null;
    target.btnBuy = null;
    target.tvBottomProtocol = null;

  }
}
