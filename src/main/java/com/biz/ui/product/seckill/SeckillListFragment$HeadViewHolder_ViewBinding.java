/*
 * Fills and clears the three header views of a SeckillListFragment.HeadViewHolder: the countdown
 * view, the time title and the name text. The constructor looks up each required view by id in the
 * source view and casts it to the field's type. unbind nulls those fields again and can run only
 * once per binding.
 */
package com.biz.ui.product.seckill;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.CountDownView;
import com.sytelio.b2c.R;

public class SeckillListFragment$HeadViewHolder_ViewBinding implements Unbinder {
  private SeckillListFragment.HeadViewHolder target;

  @UiThread
  public SeckillListFragment$HeadViewHolder_ViewBinding(SeckillListFragment.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mTvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mTvCountTime'", CountDownView.class);
    target.mTvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillListFragment.HeadViewHolder target = this.target;
    // The target reference is the only state, so a second unbind finds it null and throws instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountTime = null;
    target.mTvTimeTitle = null;
    target.mTextName = null;
  }
}
