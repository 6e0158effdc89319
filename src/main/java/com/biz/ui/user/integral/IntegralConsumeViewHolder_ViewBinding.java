/*
 * Assigns and releases the item holder's view fields. The constructor resolves each id in the item
 * view and stores the typed view on the target, and unbind drops every reference. Here R is
 * butterknife's class, so only icon resolves through it, and every other id is written with the
 * app's full R package.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntegralConsumeViewHolder_ViewBinding implements Unbinder {
  private IntegralConsumeViewHolder target;

  @UiThread
  public IntegralConsumeViewHolder_ViewBinding(IntegralConsumeViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, and the quoted
    // field name appears in the error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // spaceLine is the only untyped lookup here, kept as a plain View.
    target.spaceLine = Utils.findRequiredView(source, com.sytelio.b2c.R.id.space_line, "field 'spaceLine'");
    target.textStockExhausted = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_stock_exhausted, "field 'textStockExhausted'", TextView.class);
    target.layoutStockExhausted = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_stock_exhausted, "field 'layoutStockExhausted'", ConstraintLayout.class);
    target.checkboxCollect = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.checkbox_collect, "field 'checkboxCollect'", AppCompatCheckBox.class);
    target.textName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_name, "field 'textName'", TextView.class);
    target.tvIntegralDeduct = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_integral_deduct, "field 'tvIntegralDeduct'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tag_view, "field 'tagView'", TextView.class);
    target.textEWalletPrefix = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_e_wallet_prefix, "field 'textEWalletPrefix'", TextView.class);
    target.textEWallet = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_e_wallet, "field 'textEWallet'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price, "field 'textPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralConsumeViewHolder target = this.target;
    // Releasing is allowed once: the saved target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the holder keeps no views after unbinding.
    target.icon = null;
    target.spaceLine = null;
    target.textStockExhausted = null;
    target.layoutStockExhausted = null;
    target.checkboxCollect = null;
    target.textName = null;
    target.tvIntegralDeduct = null;
    target.tagView = null;
    target.textEWalletPrefix = null;
    target.textEWallet = null;
    target.textPrice = null;
    target.tvOldPrice = null;
  }
}
