/*
 * Fills and clears the seven views of one product row, a
 * SeckillListFragment.SeckillProductViewHolder: the icon, name, buy button, sell-off progress bar
 * and its text, the current price and the old price. The constructor looks up each required view
 * by id in the row view and casts it to the field's type. unbind drops the target first, then
 * nulls every field, and rejects a repeated call.
 */
package com.biz.ui.product.seckill;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SeckillListFragment$SeckillProductViewHolder_ViewBinding implements Unbinder {
  private SeckillListFragment.SeckillProductViewHolder target;

  @UiThread
  public SeckillListFragment$SeckillProductViewHolder_ViewBinding(
      SeckillListFragment.SeckillProductViewHolder target, View source) {
    this.target = target;

    // The icon id comes from the imported butterknife.R, matching the holder's
    // @BindView(butterknife.R.id.icon). The other ids are written as fully qualified
    // com.sytelio.b2c.R ids because that import takes the short name R.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_name, "field 'mTextName'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_progress, "field 'mTextProgress'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextPriceHis = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price_his, "field 'mTextPriceHis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillListFragment.SeckillProductViewHolder target = this.target;
    // Clearing target before nulling the fields means any later unbind fails fast with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTextName = null;
    target.mBtnConfirm = null;
    target.mProgressBar = null;
    target.mTextProgress = null;
    target.mTextPrice = null;
    target.mTextPriceHis = null;
  }
}
