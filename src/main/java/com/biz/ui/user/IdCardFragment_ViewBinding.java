/*
 * Assigns IdCardFragment's ID-card field and submit button to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class IdCardFragment_ViewBinding implements Unbinder {
  private IdCardFragment target;

  @UiThread
  public IdCardFragment_ViewBinding(IdCardFragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here with an error that names the field.
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", MaterialEditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdCardFragment target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdCard = null;
    target.btnSubmit = null;
  }
}
