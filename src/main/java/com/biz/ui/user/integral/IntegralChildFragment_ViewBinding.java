/*
 * Fills and clears the fragment's bound view fields. The constructor finds each view by id in
 * source and assigns it to the target, and unbind sets every one of them back to null. Required
 * lookups throw when an id is missing or has the wrong type, so the layout must contain every id
 * listed here.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class IntegralChildFragment_ViewBinding implements Unbinder {
  private IntegralChildFragment target;

  @UiThread
  public IntegralChildFragment_ViewBinding(IntegralChildFragment target, View source) {
    this.target = target;

    target.tvOnlyExchange = Utils.findRequiredViewAsType(source, R.id.tv_only_exchange, "field 'tvOnlyExchange'", TextView.class);
    target.layoutOnlyExchange = Utils.findRequiredViewAsType(source, R.id.layout_only_exchange, "field 'layoutOnlyExchange'", FrameLayout.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", FrameLayout.class);
    // Views without a narrower type are fetched with findRequiredView, which still throws if the
    // id is absent.
    target.layoutHeader = Utils.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
    target.leftBg = Utils.findRequiredView(source, R.id.view_left_click_bg, "field 'leftBg'");
    target.rightBg = Utils.findRequiredView(source, R.id.view_right_click_bg, "field 'rightBg'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.toTopView = Utils.findRequiredView(source, R.id.iv_return_top, "field 'toTopView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralChildFragment target = this.target;
    // unbind works only once: the target is cleared first, so a second call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOnlyExchange = null;
    target.layoutOnlyExchange = null;
    target.tvFilter = null;
    target.layoutFilter = null;
    target.layoutHeader = null;
    target.leftBg = null;
    target.rightBg = null;
    target.mRecyclerView = null;
    target.toTopView = null;
  }
}
