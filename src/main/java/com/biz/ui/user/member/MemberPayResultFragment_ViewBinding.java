/*
 * Looks up the three result-screen views by id and assigns them to the fragment's fields. unbind
 * sets those fields to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class MemberPayResultFragment_ViewBinding implements Unbinder {
  private MemberPayResultFragment target;

  @UiThread
  public MemberPayResultFragment_ViewBinding(MemberPayResultFragment target, View source) {
    this.target = target;

    // Fails on a missing id or a view of another type, using the quoted field name in the message.
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", AppCompatImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvGoMemberCenter = Utils.findRequiredViewAsType(source, R.id.tv_go_member_center, "field 'tvGoMemberCenter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPayResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before nulling the views so any repeated call hits the check above.
    this.target = null;

    target.ivResult = null;
    target.tvResult = null;
    target.tvGoMemberCenter = null;
  }
}
