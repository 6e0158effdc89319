/*
 * Connects UserInviteViewHolder's two fields to views in its item layout. The constructor looks up
 * each id in source and assigns it, and fails if a required view is missing or has the wrong type.
 * unbind sets both fields back to null and may run only once; a second call throws.
 */
package com.biz.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;
import com.youth.banner.Banner;

public class UserInviteViewHolder_ViewBinding implements Unbinder {
  private UserInviteViewHolder target;

  @UiThread
  public UserInviteViewHolder_ViewBinding(UserInviteViewHolder target, View source) {
    this.target = target;

    target.inviteLayout = Utils.findRequiredView(source, R.id.invite_layout, "field 'inviteLayout'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_invite, "field 'mBanner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInviteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteLayout = null;
    target.mBanner = null;
  }
}
