/*
 * Binds the eight views of the booking-time layout into the holder's fields, looking each up by id
 * and failing if a view is missing or of the wrong type. unbind later clears those references, and
 * it may run only once.
 */
package com.biz.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.picker.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

public class BespeakTimeDialog$BesPeakTimeViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here means the bindings were already
   * cleared.
   */
  private BespeakTimeDialog.BesPeakTimeViewHolder target;

  @UiThread
  public BespeakTimeDialog$BesPeakTimeViewHolder_ViewBinding(BespeakTimeDialog.BesPeakTimeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, so a layout
    // change must keep all eight ids and types.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mTextDismiss = Utils.findRequiredViewAsType(source, R.id.text_dismiss, "field 'mTextDismiss'", TextView.class);
    target.mTextConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'mTextConfirm'", TextView.class);
    target.mLoopView1 = Utils.findRequiredViewAsType(source, R.id.loop_view1, "field 'mLoopView1'", WheelView.class);
    target.mLoopView2 = Utils.findRequiredViewAsType(source, R.id.loop_view2, "field 'mLoopView2'", WheelView.class);
    target.mLoopView3 = Utils.findRequiredViewAsType(source, R.id.loop_view3, "field 'mLoopView3'", WheelView.class);
    target.mLayoutSelectTime = Utils.findRequiredViewAsType(source, R.id.layout_select_time, "field 'mLayoutSelectTime'", LinearLayout.class);
    target.mTextNow = Utils.findRequiredViewAsType(source, R.id.text_now, "field 'mTextNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BespeakTimeDialog.BesPeakTimeViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding holds no reference once unbind
    // returns.
    this.target = null;

    target.mTabs = null;
    target.mTextDismiss = null;
    target.mTextConfirm = null;
    target.mLoopView1 = null;
    target.mLoopView2 = null;
    target.mLoopView3 = null;
    target.mLayoutSelectTime = null;
    target.mTextNow = null;
  }
}
