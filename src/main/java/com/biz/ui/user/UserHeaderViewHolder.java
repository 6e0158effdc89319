/*
 * Fills the account header row of a user screen from the current UserManager user. The constructor
 * finds each view once, sets the account click that opens UserInfoActivity and draws a fixed
 * background into the icon view. After that, updateView can be called again whenever user data
 * changes. Every user field is read through a null check, so with no signed-in user the row shows
 * blank phone and grade text and zero points instead of failing.
 */
package com.biz.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.UserEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.DrawableUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

class UserHeaderViewHolder extends BaseViewHolder {


  public View accountLayout;             //账户总布局

  public ImageView avatarView;           //头像View

  public TextView phoneText;              //手机号码
  public TextView integralText;           //积分

  /**
   * Grade label; updateView picks its text and background by whether the user has a franchiser
   * level.
   */
  public TextView vipGradeText;
  public ImageView iconView;
  public TextView signInText;

  public View inviteLayout;             //邀请总布局
  public ImageView inviteIcon;        //邀请图片


  public UserHeaderViewHolder(View itemView) {
    super(itemView);

    //account layout
    accountLayout = itemView.findViewById(R.id.rl_account);
    signInText = (TextView) itemView.findViewById(R.id.sign_in_tv);
    phoneText = (TextView) itemView.findViewById(R.id.et_phone);
    integralText = (TextView) itemView.findViewById(R.id.integral_tv);
    vipGradeText = (TextView) itemView.findViewById(R.id.tv_vip_grade);

    avatarView = (ImageView) itemView.findViewById(R.id.avatar);
    // This id comes from the butterknife library's R class rather than the app's R.
    iconView = (ImageView) itemView.findViewById(butterknife.R.id.icon);

    accountLayout.setOnClickListener(view -> onAccountClick(view));

    // Default member background, which updateView replaces for franchisers.
    vipGradeText.setBackgroundDrawable(DrawableUtils.loadDrawable(getContext(), R.drawable.vector_user_level));

    Glide.with(iconView)
        .load(R.mipmap.mine_bg)
        .apply(RequestOptions.centerCropTransform())
        .into(iconView);
    //invite
    inviteLayout = itemView.findViewById(R.id.invite_layout);
    inviteIcon = (ImageView) itemView.findViewById(R.id.iv_invite);
  }

  public static UserHeaderViewHolder create(Context context) {

    // With a null parent, the layout_* attributes on the layout root are ignored when inflating.
    View view = View.inflate(context, R.layout.item_usercenter_header_avatar_layout, null);
    return new UserHeaderViewHolder(view);
  }

  private void onAccountClick(View view) {
    ActivityRouter.create()
        .setClass(view.getContext(), UserInfoActivity.class)
        .start();
  }

  public void updateView() {
    // findViewById returns null when the id is absent from the layout, so the whole refresh is
    // skipped in that case.
    if (phoneText != null) {
      UserEntity userEntity = UserManager.getInstance().getUserInfo();
      String headUrl = "";
      //get user head url
      if (userEntity != null) {
        headUrl = UserManager.getInstance().getUserInfo().portraitUrl;
      }
      //get user sign in status
      boolean signed = UserManager.getInstance().hasSignedToday();
      // The placeholder stays up while the avatar loads, and the circle crop is applied to the
      // loaded image.
      Glide.with(avatarView)
          .load(ImageUrls.getImageUrl(headUrl))
          .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
          .into(avatarView);

      String phone = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "";
      // Signed state chooses both the tag shape and the label: 已签到 when signed and 签到 otherwise.
      signInText.setBackgroundResource(signed ? R.drawable.shape_tag_037fd3_bg : R.drawable.shape_tag_4d4d4d_bg);
      signInText.setText(signed ? "已签到" : "签到");
      phoneText.setText(phone);

      //set integral
      integralText.setText(
          "积分：" + (UserManager.getInstance().getUserInfo() != null ? ("" + UserManager.getInstance().getUserInfo().point) : "0") + "分");

      //here user maybe a common user or a vip user or a franchiser
      if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().franchiser != null &&
          UserManager.getInstance().getUserInfo().franchiser.lvl != null) {
        // a franchiser
        vipGradeText.setText(UserManager.getInstance().getUserInfo().franchiser.lvl.toString());
        vipGradeText.setBackgroundDrawable(DrawableUtils.loadDrawable(getContext(), R.mipmap.franchiser_level));
      } else {
        vipGradeText.setText(UserManager.getInstance().getUserInfo() != null ? ("" + UserManager.getInstance().getUserInfo().memberLevel) : "");
        vipGradeText.setBackgroundDrawable(DrawableUtils.loadDrawable(getContext(), R.drawable.vector_user_level));
      }
    }
  }
}
