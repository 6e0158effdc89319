/*
 * Binds the charge card fragment's two input fields, its charge button and its rule layouts by id
 * onto the fragment, and nulls them again in unbind; nothing here has a click listener.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class WalletChargeCardFragment_ViewBinding implements Unbinder {
  private WalletChargeCardFragment target;

  @UiThread
  public WalletChargeCardFragment_ViewBinding(WalletChargeCardFragment target, View source) {
    this.target = target;

    // Any id missing from the fragment's layout, or bound to the wrong type, makes construction
    // fail with the quoted field description.
    target.numET = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'numET'", MaterialEditText.class);
    target.pwdET = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'pwdET'", MaterialEditText.class);
    target.chargeBtn = Utils.findRequiredViewAsType(source, R.id.btn_charge, "field 'chargeBtn'", Button.class);
    target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.rule_layout, "field 'ruleLayout'", LinearLayout.class);
    target.ruleContainer = Utils.findRequiredViewAsType(source, R.id.rule_container, "field 'ruleContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletChargeCardFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numET = null;
    target.pwdET = null;
    target.chargeBtn = null;
    target.ruleLayout = null;
    target.ruleContainer = null;
  }
}
