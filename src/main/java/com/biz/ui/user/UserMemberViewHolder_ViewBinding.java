/*
 * Assigns each of UserMemberViewHolder's eight view fields from the item layout by id. It uses
 * findRequiredViewAsType, so a missing view, or a view of another class, fails at bind time with
 * the field name in the message rather than later.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class UserMemberViewHolder_ViewBinding implements Unbinder {
  private UserMemberViewHolder target;

  @UiThread
  public UserMemberViewHolder_ViewBinding(UserMemberViewHolder target, View source) {
    this.target = target;

    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    target.tvMemberSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_member_subtitle, "field 'tvMemberSubtitle'", TextView.class);
    target.tvGrowScore = Utils.findRequiredViewAsType(source, R.id.tv_grow_score, "field 'tvGrowScore'", TextView.class);
    target.layoutMemberCenter = Utils.findRequiredViewAsType(source, R.id.layout_member_center, "field 'layoutMemberCenter'", ConstraintLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvIntegralSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_integral_subtitle, "field 'tvIntegralSubtitle'", TextView.class);
    target.tvIntegralCoin = Utils.findRequiredViewAsType(source, R.id.tv_integral_coin, "field 'tvIntegralCoin'", TextView.class);
    target.layoutIntegralCenter = Utils.findRequiredViewAsType(source, R.id.layout_integral_center, "field 'layoutIntegralCenter'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first. A second unbind therefore throws IllegalStateException
    // instead of touching a holder that was already released.
    UserMemberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field looked up in the constructor is reset here. A field added to the holder needs
    // both a lookup above and a reset in this list.
    target.tvMember = null;
    target.tvMemberSubtitle = null;
    target.tvGrowScore = null;
    target.layoutMemberCenter = null;
    target.tvIntegral = null;
    target.tvIntegralSubtitle = null;
    target.tvIntegralCoin = null;
    target.layoutIntegralCenter = null;
  }
}
