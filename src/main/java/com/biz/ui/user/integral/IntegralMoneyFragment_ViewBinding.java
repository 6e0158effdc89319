/*
 * Binds eight view fields of IntegralMoneyFragment by resource id, each lookup required and typed,
 * so a missing or wrongly typed view fails as soon as binding is constructed. unbind nulls the
 * same eight fields and drops the target reference. The fragment calls unbind on this binder from
 * onDestroyView, after which the fields are null until a new view is bound.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.BadgeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

public class IntegralMoneyFragment_ViewBinding implements Unbinder {
  private IntegralMoneyFragment target;

  @UiThread
  public IntegralMoneyFragment_ViewBinding(IntegralMoneyFragment target, View source) {
    this.target = target;

    target.tvIntegralHistory = Utils.findRequiredViewAsType(source, R.id.tv_integral_history, "field 'tvIntegralHistory'", TextView.class);
    target.tvIntegralTotal = Utils.findRequiredViewAsType(source, R.id.tv_integral_total, "field 'tvIntegralTotal'", TextView.class);
    target.bubbleIntegralValidate = Utils.findRequiredViewAsType(source, R.id.bubble_integral_validate, "field 'bubbleIntegralValidate'", TextView.class);
    target.tvIntegralTip = Utils.findRequiredViewAsType(source, R.id.tv_integral_tip, "field 'tvIntegralTip'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.viewNewRecord = Utils.findRequiredViewAsType(source, R.id.view_new_record, "field 'viewNewRecord'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralMoneyFragment target = this.target;
    // Clearing target on the first call makes any second unbind hit this guard and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegralHistory = null;
    target.tvIntegralTotal = null;
    target.bubbleIntegralValidate = null;
    target.tvIntegralTip = null;
    target.mAppBarLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.viewNewRecord = null;
  }
}
