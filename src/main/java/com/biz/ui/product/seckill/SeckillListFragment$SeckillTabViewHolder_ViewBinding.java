/*
 * Binds and unbinds the title and name text views in the custom view of one tab, for
 * SeckillListFragment.SeckillTabViewHolder. unbind can be called only once; a repeat throws
 * because the target is already gone.
 */
package com.biz.ui.product.seckill;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class SeckillListFragment$SeckillTabViewHolder_ViewBinding implements Unbinder {
  private SeckillListFragment.SeckillTabViewHolder target;

  @UiThread
  public SeckillListFragment$SeckillTabViewHolder_ViewBinding(
      SeckillListFragment.SeckillTabViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillListFragment.SeckillTabViewHolder target = this.target;
    // A null target here means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvName = null;
  }
}
