/*
 * Fills the three HeadViewHolder view fields by id when the holder is bound. Each lookup requires
 * the view to exist and to have the stated type. unbind nulls those fields and the stored target,
 * and a second unbind throws IllegalStateException.
 */
package com.biz.ui.product.presale;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.CountDownView;
import com.sytelio.b2c.R;

public class PreSaleListFragment$HeadViewHolder_ViewBinding implements Unbinder {
  private PreSaleListFragment.HeadViewHolder target;

  @UiThread
  public PreSaleListFragment$HeadViewHolder_ViewBinding(PreSaleListFragment.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mTvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mTvCountTime'", CountDownView.class);
    target.mTvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreSaleListFragment.HeadViewHolder target = this.target;
    // Guards against double unbinding; the target is cleared before the fields so a repeat call is
    // caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountTime = null;
    target.mTvTimeTitle = null;
    target.mTextName = null;
  }
}
