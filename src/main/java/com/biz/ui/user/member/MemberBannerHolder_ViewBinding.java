/*
 * Binds the views of a member banner layout into the fields of a MemberBannerHolder and later
 * clears them. The constructor looks up each view by id inside the given source view and writes it
 * into the holder. unbind sets those same fields back to null. The binding keeps its holder
 * reference between the two calls, and unbind may run only once per binding.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class MemberBannerHolder_ViewBinding implements Unbinder {
  /**
   * The holder that the views were written into. It is set to null by unbind, which is how a
   * second unbind is detected.
   */
  private MemberBannerHolder target;

  @UiThread
  public MemberBannerHolder_ViewBinding(MemberBannerHolder target, View source) {
    this.target = target;

    // container is fetched without a type check, so it stays a plain View. Every lookup here is
    // required, so a missing id makes construction throw rather than leave a null field.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The typed lookups also cast the view. A view with the right id but a different widget class
    // fails here, and the error message names the quoted field.
    target.layoutCard = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_card, "field 'layoutCard'", ConstraintLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.avatar, "field 'avatar'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvValidate = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_validity, "field 'tvValidate'", TextView.class);
    target.tvDiscountPriceTitle = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_discount_price_title, "field 'tvDiscountPriceTitle'", TextView.class);
    target.ivInviteLogo = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.iv_invite_logo, "field 'ivInviteLogo'", AppCompatImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvChargeTip = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_charge_discount, "field 'tvChargeTip'", TextView.class);
    target.ivMemberIcon = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.iv_member_icon, "field 'ivMemberIcon'", AppCompatImageView.class);
    target.ivMemberTxt = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.iv_member_txt, "field 'ivMemberTxt'", AppCompatImageView.class);
    target.tvPayMemberRights = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_pay_member_rights, "field 'tvPayMemberRights'", TextView.class);
    target.tvChargeNum = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_charge_num, "field 'tvChargeNum'", TextView.class);
    target.tvNextLevel = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_next_level, "field 'tvNextLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // This local copy lets the fields still be cleared after this.target has been reset.
    MemberBannerHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the holder no longer keeps the layout's views alive once
    // it is unbound.
    target.container = null;
    target.layoutCard = null;
    target.avatar = null;
    target.tvName = null;
    target.tvValidate = null;
    target.tvDiscountPriceTitle = null;
    target.ivInviteLogo = null;
    target.tvTop = null;
    target.tvChargeTip = null;
    target.ivMemberIcon = null;
    target.ivMemberTxt = null;
    target.tvPayMemberRights = null;
    target.tvChargeNum = null;
    target.tvNextLevel = null;
  }
}
