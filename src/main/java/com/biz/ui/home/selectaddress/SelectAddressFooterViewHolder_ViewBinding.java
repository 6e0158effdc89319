/*
 * Connects the footer holder's label field to the tv_name view inside its row, and clears that
 * reference again in unbind.
 */
package com.biz.ui.home.selectaddress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class SelectAddressFooterViewHolder_ViewBinding implements Unbinder {
  private SelectAddressFooterViewHolder target;

  @UiThread
  public SelectAddressFooterViewHolder_ViewBinding(SelectAddressFooterViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no tv_name TextView.
    target.footerTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'footerTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressFooterViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerTV = null;
  }
}
