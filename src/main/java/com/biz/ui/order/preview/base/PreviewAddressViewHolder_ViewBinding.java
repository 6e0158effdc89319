/*
 * Looks up each view field of PreviewAddressViewHolder by id in a source view and assigns it, and
 * unbind clears those fields again.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewAddressViewHolder_ViewBinding implements Unbinder {
  private PreviewAddressViewHolder target;

  @UiThread
  public PreviewAddressViewHolder_ViewBinding(PreviewAddressViewHolder target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    // An optional lookup: a layout without text_hint leaves the field null, unlike the required
    // lookups, which fail when their view is missing.
    target.textHint = Utils.findOptionalViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'itemLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewAddressViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the holder is dropped before its fields are nulled, so the binding no
    // longer keeps the holder alive.
    this.target = null;

    target.textName = null;
    target.textPhone = null;
    target.textAddress = null;
    target.textHint = null;
    target.itemLayout = null;
  }
}
