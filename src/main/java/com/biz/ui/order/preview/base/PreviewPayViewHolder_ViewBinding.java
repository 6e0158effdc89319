/*
 * Connects PreviewPayViewHolder's two settings rows to views in the item view and clears them
 * again; a missing or mistyped view fails the lookup.
 */
package com.biz.ui.order.preview.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class PreviewPayViewHolder_ViewBinding implements Unbinder {

  private PreviewPayViewHolder target;

  @UiThread
  public PreviewPayViewHolder_ViewBinding(PreviewPayViewHolder target, View source) {
    this.target = target;

    target.viewPayType =
        Utils.findRequiredViewAsType(source, R.id.view_pay_type, "field 'viewPayType'",
            SettingsItemView.class);
    target.viewShowExplain =
        Utils.findRequiredViewAsType(source, R.id.view_show_explain, "field 'viewShowExplain'",
            SettingsItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPayViewHolder target = this.target;
    if (target == null) {
      // A second unbind finds target null and throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is dropped before the fields so any later call trips the guard.
    this.target = null;

    target.viewPayType = null;
    target.viewShowExplain = null;
  }
}
