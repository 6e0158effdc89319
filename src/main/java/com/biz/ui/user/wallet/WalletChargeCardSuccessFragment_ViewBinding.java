/*
 * Assigns the success fragment's two button views by id in the constructor and nulls them in
 * unbind, which may be called only once.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class WalletChargeCardSuccessFragment_ViewBinding implements Unbinder {
  private WalletChargeCardSuccessFragment target;

  @UiThread
  public WalletChargeCardSuccessFragment_ViewBinding(WalletChargeCardSuccessFragment target,
      View source) {
    this.target = target;

    target.btnToMall = Utils.findRequiredViewAsType(source, R.id.btn_to_mall, "field 'btnToMall'", TextView.class);
    target.btnToWallet = Utils.findRequiredViewAsType(source, R.id.btn_to_wallet, "field 'btnToWallet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind hits the null check and throws.
    WalletChargeCardSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnToMall = null;
    target.btnToWallet = null;
  }
}
