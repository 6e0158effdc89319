/*
 * Connects GenderFragment's six view fields to the views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class fails at bind time rather than leaving a null field behind.
 */
package com.biz.ui.user.gender;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GenderFragment_ViewBinding implements Unbinder {
  private GenderFragment target;

  @UiThread
  public GenderFragment_ViewBinding(GenderFragment target, View source) {
    this.target = target;

    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", AppCompatImageView.class);
    target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'tvWoman'", TextView.class);
    target.layoutWoman = Utils.findRequiredViewAsType(source, R.id.layout_woman, "field 'layoutWoman'", LinearLayout.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", AppCompatImageView.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
    target.layoutMan = Utils.findRequiredViewAsType(source, R.id.layout_man, "field 'layoutMan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderFragment target = this.target;
    // target also serves as the bound flag. Once it is null, a second unbind fails here instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWoman = null;
    target.tvWoman = null;
    target.layoutWoman = null;
    target.ivMan = null;
    target.tvMan = null;
    target.layoutMan = null;
  }
}
