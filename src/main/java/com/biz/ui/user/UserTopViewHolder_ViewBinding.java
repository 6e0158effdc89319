/*
 * Connects UserTopViewHolder's view fields to the views of its layout and later releases them. The
 * constructor resolves each field by id under the source view. Every lookup is required, so a
 * missing id makes butterknife's Utils throw with the field name in the message, and the AsType
 * lookups also check the view's class. unbind clears the same fields and the stored target, and
 * may be called only once.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MarqueeTextView;
import com.sytelio.b2c.R;

public class UserTopViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it doubles as the flag that the bindings are still
   * live.
   */
  private UserTopViewHolder target;

  /**
   * Runs on the UI thread; source is the root of the inflated layout, which must contain every id
   * below.
   */
  @UiThread
  public UserTopViewHolder_ViewBinding(UserTopViewHolder target, View source) {
    this.target = target;

    // These four are bound as plain View, so no type check applies.
    target.mMessageView = Utils.findRequiredView(source, R.id.iv_message, "field 'mMessageView'");
    target.mMessageReadDot = Utils.findRequiredView(source, R.id.view_red_dot, "field 'mMessageReadDot'");
    target.mSettingView = Utils.findRequiredView(source, R.id.iv_settings, "field 'mSettingView'");
    target.mUserInfoView = Utils.findRequiredView(source, R.id.userinfo_layout, "field 'mUserInfoView'");
    // An AsType lookup fails if the found view is not an instance of the given class, for example
    // a TextView under avatar.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mUserName'", TextView.class);
    target.layoutMemberType = Utils.findRequiredView(source, R.id.layout_member_type, "field 'layoutMemberType'");
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
    // Requires the view under iv_member_type to be an AppCompatImageView or a subclass.
    target.ivMemberType = Utils.findRequiredViewAsType(source, R.id.iv_member_type, "field 'ivMemberType'", AppCompatImageView.class);
    target.tvTagInvite = Utils.findRequiredViewAsType(source, R.id.tv_tag_invite, "field 'tvTagInvite'", TextView.class);
    target.tvGrowScore = Utils.findRequiredViewAsType(source, R.id.tv_grow_score, "field 'tvGrowScore'", TextView.class);
    target.cardViewMember = Utils.findRequiredView(source, R.id.card_view_member, "field 'cardViewMember'");
    target.layoutPayMember = Utils.findRequiredView(source, R.id.layout_pay_member, "field 'layoutPayMember'");
    target.ivMemberIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_member_icon, "field 'ivMemberIcon'", AppCompatImageView.class);
    target.ivMemberTxt = Utils.findRequiredViewAsType(source, R.id.iv_pay_member_txt, "field 'ivMemberTxt'", AppCompatImageView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'viewFlipper'", ViewFlipper.class);
    target.tvOpenTip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'tvOpenTip'", TextView.class);
    target.tvToOpen = Utils.findRequiredViewAsType(source, R.id.tv_to_open, "field 'tvToOpen'", TextView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", AppCompatImageView.class);
    target.ivRights1 = Utils.findRequiredViewAsType(source, R.id.iv_rights1, "field 'ivRights1'", AppCompatImageView.class);
    target.ivRights2 = Utils.findRequiredViewAsType(source, R.id.iv_rights2, "field 'ivRights2'", AppCompatImageView.class);
    target.ivRights3 = Utils.findRequiredViewAsType(source, R.id.iv_rights3, "field 'ivRights3'", AppCompatImageView.class);
    target.layoutMemberTip = Utils.findRequiredView(source, R.id.layout_member_tip, "field 'layoutMemberTip'");
    target.tvMemberTip = Utils.findRequiredViewAsType(source, R.id.tv_member_tip, "field 'tvMemberTip'", TextView.class);
    target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
    target.layoutOrderInfo = Utils.findRequiredView(source, R.id.layout_order_info, "field 'layoutOrderInfo'");
    target.layoutRegPresent = Utils.findRequiredView(source, R.id.layout_reg_present, "field 'layoutRegPresent'");
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvRegPresent = Utils.findRequiredViewAsType(source, R.id.tv_reg_present, "field 'tvRegPresent'", TextView.class);
    target.couponLayout = Utils.findRequiredView(source, R.id.coupon_layout, "field 'couponLayout'");
    target.couponTV = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTV'", TextView.class);
    target.eWalletLayout = Utils.findRequiredView(source, R.id.e_wallet_layout, "field 'eWalletLayout'");
    target.eWalletTV = Utils.findRequiredViewAsType(source, R.id.e_wallet_tv, "field 'eWalletTV'", TextView.class);
    target.walletTitleTV = Utils.findRequiredViewAsType(source, R.id.e_wallet_title_tv, "field 'walletTitleTV'", TextView.class);
    // The notice line needs a MarqueeTextView under tv_top_message; a plain TextView there fails
    // the check.
    target.noticeTextView = Utils.findRequiredViewAsType(source, R.id.tv_top_message, "field 'noticeTextView'", MarqueeTextView.class);
    target.tvAllOrder = Utils.findRequiredViewAsType(source, R.id.tv_all_order, "field 'tvAllOrder'", TextView.class);
    // The view under id list must be a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Subclasses that override this must call super so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the views are released.
    UserTopViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the holder no longer holds the view
    // tree; a field added to one list must be added to the other.
    target.mMessageView = null;
    target.mMessageReadDot = null;
    target.mSettingView = null;
    target.mUserInfoView = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.layoutMemberType = null;
    target.tvMemberType = null;
    target.ivMemberType = null;
    target.tvTagInvite = null;
    target.tvGrowScore = null;
    target.cardViewMember = null;
    target.layoutPayMember = null;
    target.ivMemberIcon = null;
    target.ivMemberTxt = null;
    target.viewFlipper = null;
    target.tvOpenTip = null;
    target.tvToOpen = null;
    target.ivRightArrow = null;
    target.ivRights1 = null;
    target.ivRights2 = null;
    target.ivRights3 = null;
    target.layoutMemberTip = null;
    target.tvMemberTip = null;
    target.tvToCharge = null;
    target.layoutOrderInfo = null;
    target.layoutRegPresent = null;
    target.tvSign = null;
    target.tvRegPresent = null;
    target.couponLayout = null;
    target.couponTV = null;
    target.eWalletLayout = null;
    target.eWalletTV = null;
    target.walletTitleTV = null;
    target.noticeTextView = null;
    target.tvAllOrder = null;
    // After this, the holder's view fields are all null, and using them fails with a
    // NullPointerException.
    target.mRecyclerView = null;
  }
}
