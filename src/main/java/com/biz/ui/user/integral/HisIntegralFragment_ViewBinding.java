/*
 * Connects HisIntegralFragment's score and filter text views to the views found by id in the
 * inflated layout, failing on a missing or mistyped view, and nulls both fields on unbind.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class HisIntegralFragment_ViewBinding implements Unbinder {
  private HisIntegralFragment target;

  @UiThread
  public HisIntegralFragment_ViewBinding(HisIntegralFragment target, View source) {
    this.target = target;

    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HisIntegralFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvFilter = null;
  }
}
