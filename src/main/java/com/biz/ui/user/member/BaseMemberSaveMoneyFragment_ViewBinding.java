/*
 * Copies the save-money header views from the inflated layout into the fields of
 * BaseMemberSaveMoneyFragment, and clears them on unbind, in the form ButterKnife generates.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

/**
 * It sets the base class's fields directly. That is why those fields are package-private and why
 * this class sits in the same package.
 */
public class BaseMemberSaveMoneyFragment_ViewBinding implements Unbinder {
  private BaseMemberSaveMoneyFragment target;

  @UiThread
  public BaseMemberSaveMoneyFragment_ViewBinding(BaseMemberSaveMoneyFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing. For the AsType form it also
    // throws if the view is of another class.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The two summary tabs are taken as plain View, so any view type fits in the layout there.
    target.layoutCurrentSave = Utils.findRequiredView(source, R.id.layout_current_save, "field 'layoutCurrentSave'");
    target.tvCurrentTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_title, "field 'tvCurrentTitle'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.layoutCumulativeSave = Utils.findRequiredView(source, R.id.layout_cumulative_save, "field 'layoutCumulativeSave'");
    target.tvCumulativeTitle = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_title, "field 'tvCumulativeTitle'", TextView.class);
    target.tvCumulativeTime = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_time, "field 'tvCumulativeTime'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMemberSaveMoneyFragment target = this.target;
    // A second unbind throws rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the header fields are null, so code running after onDestroyView must not touch
    // them.
    target.avatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.layoutCurrentSave = null;
    target.tvCurrentTitle = null;
    target.tvCurrentTime = null;
    target.layoutCumulativeSave = null;
    target.tvCumulativeTitle = null;
    target.tvCumulativeTime = null;
    target.tvRule = null;
  }
}
