/*
 * Binds the five PreSaleProductViewHolder view fields when a list row holder is created. The icon
 * id is taken from butterknife's R and the other ids from the app's R, matching the ids in the
 * holder's @BindView annotations. A missing view or a wrong type fails at bind time. unbind nulls
 * every field, and calling it twice throws IllegalStateException.
 */
package com.biz.ui.product.presale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreSaleListFragment$PreSaleProductViewHolder_ViewBinding implements Unbinder {
  private PreSaleListFragment.PreSaleProductViewHolder target;

  @UiThread
  public PreSaleListFragment$PreSaleProductViewHolder_ViewBinding(
      PreSaleListFragment.PreSaleProductViewHolder target, View source) {
    this.target = target;

    // Uses the same butterknife.R.id.icon constant that the holder annotation names.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_name, "field 'mTextName'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextPriceHis = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price_his, "field 'mTextPriceHis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreSaleListFragment.PreSaleProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTextName = null;
    target.mBtnConfirm = null;
    target.mTextPrice = null;
    target.mTextPriceHis = null;
  }
}
