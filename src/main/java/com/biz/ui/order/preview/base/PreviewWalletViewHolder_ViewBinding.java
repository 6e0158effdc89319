/*
 * Connects the wallet row's three views to PreviewWalletViewHolder's fields by id, and clears
 * those fields again on unbind.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewWalletViewHolder_ViewBinding implements Unbinder {
  private PreviewWalletViewHolder target;

  @UiThread
  public PreviewWalletViewHolder_ViewBinding(PreviewWalletViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.tvOpenTip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'tvOpenTip'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewWalletViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenTip = null;
    target.tvCharge = null;
    target.radio = null;
  }
}
