/*
 * Binds the header of the user page: avatar, masked phone, member badge and member card, coupon
 * and wallet figures, notice text, sign-in button and a five-column grid of order shortcuts. A
 * caller first fills the public fields (memberInfo, signInfo, signed, hasUnreadMessage,
 * noticeContent, blockIconIds, blockTitles) and then calls bindMemberView, which reads them
 * together with the current user from UserManager. bindMemberView splits on login state and then
 * on the user's memberType string, and picks drawables, colours, texts and click targets for each
 * group; startTextLoop fills the ViewFlipper for one of those groups. Click handlers open screens
 * through ActivityRouter, often with a KEY_TYPE extra, or start login for guests, and BlockAdapter
 * draws the shortcut grid with pending-count badges and sends taps to the matching order tab.
 */
package com.biz.ui.user;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.UserInfoEntity;
import com.biz.ui.order.list.OrderReturnGoodsActivity;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.ui.user.coupon.CouponTabActivity;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.ui.user.member.MemberGrowTaskFragment;
import com.biz.ui.user.message.MessageCenterActivity;
import com.biz.ui.user.settings.SettingsActivity;
import com.biz.ui.user.wallet.RegisterWalletFragment;
import com.biz.ui.user.wallet.WalletActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.DrawableUtils;
import com.biz.widget.BadgeView;
import com.biz.widget.MarqueeTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.sundeepk.compactcalendarview.AnimationListener;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import app.util.ScreenUtil;
import com.biz.util.DensityUtils;

public class UserTopViewHolder extends BaseViewHolder {

    /**
     * A new adapter is created and stored here on every bindMemberView call in which both
     * blockIconIds and blockTitles are non-null; otherwise the previous one stays attached.
     */
    BlockAdapter blockAdapter;

    @BindView(R.id.view_red_dot)
    View mMessageReadDot;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.tv_phone)
    TextView mUserName;

    @BindView(R.id.userinfo_layout)
    View mUserInfoView;
    @BindView(R.id.iv_message)
    View mMessageView;
    @BindView(R.id.iv_settings)
    View mSettingView;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_sign)
    TextView tvSign;

    @BindView(R.id.tv_grow_score)
    TextView tvGrowScore;
    @BindView(R.id.card_view_member)
    View cardViewMember;
    @BindView(R.id.coupon_tv)
    TextView couponTV;
    @BindView(R.id.coupon_layout)
    View couponLayout;
    @BindView(R.id.e_wallet_title_tv)
    TextView walletTitleTV;
    @BindView(R.id.e_wallet_tv)
    TextView eWalletTV;
    @BindView(R.id.e_wallet_layout)
    View eWalletLayout;

    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;

    @BindView(R.id.tv_to_open)
    TextView tvToOpen;

    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;
    @BindView(R.id.iv_member_type)
    AppCompatImageView ivMemberType;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    @BindView(R.id.tv_reg_present)
    TextView tvRegPresent;
    @BindView(R.id.tv_tag_invite)
    TextView tvTagInvite;

    @BindView(R.id.tv_top_message)
    MarqueeTextView noticeTextView;
    @BindView(R.id.iv_vip_member_icon)
    AppCompatImageView ivMemberIcon;

    @BindView(R.id.iv_pay_member_txt)
    AppCompatImageView ivMemberTxt;

    @BindView(R.id.loop_view)
    ViewFlipper viewFlipper;

    @BindView(R.id.tv_member_tip)
    TextView tvMemberTip;

    @BindView(R.id.iv_rights1)
    AppCompatImageView ivRights1;

    @BindView(R.id.iv_rights2)
    AppCompatImageView ivRights2;

    @BindView(R.id.iv_rights3)
    AppCompatImageView ivRights3;

    @BindView(R.id.tv_open_tip)
    TextView tvOpenTip;

    @BindView(R.id.layout_pay_member)
    View layoutPayMember;
    @BindView(R.id.layout_reg_present)
    View layoutRegPresent;

    @BindView(R.id.layout_order_info)
    View layoutOrderInfo;

    @BindView(R.id.iv_right_arrow)
    AppCompatImageView ivRightArrow;
    @BindView(R.id.layout_member_type)
    View layoutMemberType;

    @BindView(R.id.layout_member_tip)
    View layoutMemberTip;

    /**
     * These public fields are plain inputs with no setters: the owner assigns them, and
     * bindMemberView, startTextLoop and the click handlers read whatever values they hold at that
     * moment.
     */
    public boolean needRefresh;
    public boolean hasBeerCard;
    public boolean upgradeReceiveFlag;
    /**
     * Drawable resource ids for the shortcut grid, read by position, so they must be in the same
     * order as blockTitles and at least as long.
     */
    public List<Integer> blockIconIds;
    public List<String> blockTitles;
    /**
     * When non-null the sign-in button is shown and its click opens this entry's url; when null
     * the button is hidden.
     */
    public UserInfoEntity.UserInfoIcons.UserIconEntity signInfo;

    public boolean signed;

    public boolean hasUnreadMessage;

    public String subtitle;

    public boolean firstLoad;

    /**
     * Empty or null hides the marquee notice in both login states; any other text is shown as it
     * is.
     */
    public String noticeContent;

    /**
     * Supplies memberAdvShowTypes for the expiry tip and card style, plus endDays and grow; null
     * skips the tip section and the grow score text.
     */
    public UserInfoEntity.MemberSimpleInfo memberInfo;

    public UserTopViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Redraws the whole header from the public fields and UserManager, and re-subscribes every
     * click listener each time it runs, so the owner can call it again after changing state.
     * Logged-in users get member styling and real figures, guests get placeholder text and login
     * prompts, and the shortcut grid and the all-orders link are set up in both cases.
     */
    public void bindMemberView() {
        if (UserManager.getInstance().isLoggedIn()) {
            tvGrowScore.setVisibility(View.GONE);
            tvMemberType.setVisibility(View.VISIBLE);
            cardViewMember.setVisibility(View.VISIBLE);

            // three equal-width benefit images with a 104:34 aspect ratio
            BigDecimal b1 = new BigDecimal(ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(48) - DensityUtils.dp2px(16));
            BigDecimal b2 = new BigDecimal(3);
            int w = b1.divide(b2, 1, RoundingMode.HALF_UP).intValue();
            BigDecimal b3 = new BigDecimal(w);

            BigDecimal b4 = new BigDecimal(34);
            BigDecimal b5 = new BigDecimal(104);
            int h = b3.multiply(b4).divide(b5, 1, RoundingMode.HALF_UP).intValue();
            // The three ImageViews share one computed width and height; the params are changed in
            // place rather than passed back through setLayoutParams.
            ViewGroup.LayoutParams lp = ivRights1.getLayoutParams();
            ViewGroup.LayoutParams lp2 = ivRights2.getLayoutParams();
            ViewGroup.LayoutParams lp3 = ivRights3.getLayoutParams();
            lp3.width = w;
            lp2.width = w;
            lp.width = w;

            lp = ivRights1.getLayoutParams();
            lp2 = ivRights2.getLayoutParams();
            lp3 = ivRights3.getLayoutParams();

            lp3.height = h;
            lp2.height = h;
            lp.height = h;
            // The four ordinary member types share one card style, and within them a VIP_EXPIRE ad
            // type swaps in the VIP card, VIP rights images and a "查看权益" label that opens member
            // centre type 2.
            if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "NORMAL_MEMBER") || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "ABNORMAL_MEMBER") || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAN_MEMBER") || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "INTERNAL_STAFF_MEMBER")) {
                if (memberInfo != null && memberInfo.memberAdvShowTypes != null && TextUtils.equals("VIP_EXPIRE", memberInfo.memberAdvShowTypes)) {
                    layoutPayMember.setBackgroundResource(R.drawable.icon_vip_member_702_bg);
                    ivMemberIcon.setImageResource(R.drawable.icon_diamond_vip);
                    ivMemberTxt.getLayoutParams().width = DensityUtils.dp2px(56 + 20);
                    ivMemberTxt.getLayoutParams().height = DensityUtils.dp2px(16);
                    ivMemberTxt.setImageResource(R.drawable.ic_vip_member_txt_16dp);
                    viewFlipper.setVisibility(View.GONE);
                    tvToOpen.setText("查看权益");
                    tvToOpen.setTextColor(getColor(R.color.color_ffe9d6));
                    ivRightArrow.setImageResource(R.drawable.vector_arrow_right_703600_12dp);
                    ImageViewCompat.setImageTintList(ivRightArrow, ColorStateList.valueOf(getColor(R.color.color_ffe9d6)));
                    ivRights1.setImageResource(R.drawable.ic_vip_rights_1);
                    ivRights2.setImageResource(R.drawable.ic_vip_rights_2);
                    ivRights3.setImageResource(R.drawable.ic_vip_rights_3);
                    // The VIP styling also tints the shared arrow drawable with color_ffe9d6,
                    // since every branch loads the same vector_arrow_right_703600_12dp image.
                    ViewClicks.clicks(layoutPayMember).subscribe(this::onVipExpireClick);
                } else {
                    // Any other ad type (or no memberInfo) shows the paid-member card with an
                    // invite to open it, and is the only branch that runs startTextLoop, so the
                    // flipper is visible only here.
                    layoutPayMember.setBackgroundResource(R.drawable.icon_plus_member_bg);
                    ivMemberIcon.setImageResource(R.drawable.icon_diamond_pay);
                    ivMemberTxt.getLayoutParams().width = DensityUtils.dp2px(87);
                    ivMemberTxt.getLayoutParams().height = DensityUtils.dp2px(16);
                    ivMemberTxt.setImageResource(R.drawable.vector_pay_member_txt_16dp);
                    String showTxt = "开卡即送满减优惠券或精美礼品";

                    // The same sentence is passed for both flipper pages.
                    startTextLoop(showTxt, showTxt);
                    tvToOpen.setText("去开通");
                    tvToOpen.setTextColor(getColor(R.color.color_703600));
                    ivRightArrow.setImageResource(R.drawable.vector_arrow_right_703600_12dp);
                    ivRights1.setImageResource(R.drawable.ic_plus_rights_1);
                    ivRights2.setImageResource(R.drawable.ic_plus_rights_2);
                    ivRights3.setImageResource(R.drawable.ic_plus_rights_3);
                    ViewClicks.clicks(layoutPayMember).subscribe(this::openPaidMemberCenter);
                }
            } else if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAID_MEMBER")) {
                layoutPayMember.setBackgroundResource(R.drawable.icon_plus_member_bg);
                ivMemberIcon.setImageResource(R.drawable.icon_diamond_pay);
                ivMemberTxt.getLayoutParams().width = DensityUtils.dp2px(87);
                ivMemberTxt.getLayoutParams().height = DensityUtils.dp2px(16);
                ivMemberTxt.setImageResource(R.drawable.vector_pay_member_txt_16dp);
                viewFlipper.setVisibility(View.GONE);
                tvToOpen.setText("查看权益");
                tvToOpen.setTextColor(getColor(R.color.color_703600));
                ivRightArrow.setImageResource(R.drawable.vector_arrow_right_703600_12dp);
                ivRights1.setImageResource(R.drawable.ic_plus_rights_1);
                ivRights2.setImageResource(R.drawable.ic_plus_rights_2);
                ivRights3.setImageResource(R.drawable.ic_plus_rights_3);
                ViewClicks.clicks(layoutPayMember).subscribe(this::openMemberCenterFromGuide);
            } else if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "FRANCHISEE_MEMBER") || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "VIP_MEMBER") || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "SVIP_MEMBER")) {
                layoutPayMember.setBackgroundResource(R.drawable.icon_vip_member_702_bg);
                ivMemberIcon.setImageResource(R.drawable.icon_diamond_vip);
                ivMemberTxt.getLayoutParams().width = DensityUtils.dp2px(76);
                ivMemberTxt.getLayoutParams().height = DensityUtils.dp2px(16);
                ivMemberTxt.setImageResource(R.drawable.ic_vip_member_txt_16dp);
                viewFlipper.setVisibility(View.GONE);
                tvToOpen.setText("查看权益");
                tvToOpen.setTextColor(getColor(R.color.color_ffe9d6));
                ivRightArrow.setImageResource(R.drawable.vector_arrow_right_703600_12dp);
                ImageViewCompat.setImageTintList(ivRightArrow, ColorStateList.valueOf(getColor(R.color.color_ffe9d6)));

                ivRights1.setImageResource(R.drawable.ic_vip_rights_1);
                ivRights2.setImageResource(R.drawable.ic_vip_rights_2);
                ivRights3.setImageResource(R.drawable.ic_vip_rights_3);
                ViewClicks.clicks(layoutPayMember).subscribe(this::openVipMemberCenter);
            } else {
                cardViewMember.setVisibility(View.GONE);
            }

            // The expiry or renewal tip is skipped for SVIP users and whenever memberInfo or its
            // ad type is missing; an ad type not listed in the switch leaves layoutMemberTip as it
            // already was.
            if (memberInfo != null && memberInfo.memberAdvShowTypes != null && !TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "SVIP_MEMBER")) {
                SimplifySpanBuild stringBuilder;
                switch (memberInfo.memberAdvShowTypes) {
                    // PLUS tips use a dark brown background with white text and a white arrow, and
                    // the VIP tips below use a dark background with color_ffe9d6; the drawable
                    // bounds are set by loadDrawableWithBounds because setCompoundDrawables needs
                    // them.
                    case "PLUS_EXPIRE":
                    case "PLUS_ADVENT":
                        layoutMemberTip.setVisibility(View.VISIBLE);
                        layoutMemberTip.setBackgroundResource(R.drawable.shape_corner_4dp_703600_solid_bg);

                        tvMemberTip.setTextColor(getColor(R.color.white));
                        tvToCharge.setTextColor(getColor(R.color.white));
                        tvToCharge.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(getContext(), R.drawable.vector_arrow_right_12dp_fff), null);
                        if (TextUtils.equals(memberInfo.memberAdvShowTypes, "PLUS_EXPIRE")) {
                            stringBuilder = new SimplifySpanBuild();
                            // Three spans: 12-size text centred against tvMemberTip, then endDays
                            // in bold at size 20, then 12-size trailing text. Concatenating
                            // endDays with "" turns it into a string whatever its type.
                            stringBuilder.append(new SpecialTextUnit("您的PLUS已失去陪伴", getColor(R.color.white), 12, SpecialGravity.CENTER, tvMemberTip)).append(new SpecialTextUnit(memberInfo.endDays + "", getColor(R.color.white), 20).useTextBold()).append(new SpecialTextUnit("天，开通重新获取权益！", getColor(R.color.white), 12, SpecialGravity.CENTER, tvMemberTip)).append("");

                            tvMemberTip.setText(stringBuilder.build());
                            tvToCharge.setText("去开通");
                            // Only the expired PLUS case shows tvOpenTip, and it also hides the
                            // flipper that the register-type branch may have just started.
                            tvOpenTip.setVisibility(View.VISIBLE);
                            viewFlipper.setVisibility(View.GONE);
                        } else {
                            // The advent case keeps the same spans but says how many days remain
                            // and labels the action "去续费" instead of "去开通".
                            stringBuilder = new SimplifySpanBuild();
                            stringBuilder.append(new SpecialTextUnit("您的PLUS会员还有", getColor(R.color.white), 12, SpecialGravity.CENTER, tvMemberTip)).append(new SpecialTextUnit(memberInfo.endDays + "", getColor(R.color.white), 20).useTextBold()).append(new SpecialTextUnit("天到期", getColor(R.color.white), 12, SpecialGravity.CENTER, tvMemberTip)).append("");
                            tvMemberTip.setText(stringBuilder.build());
                            tvToCharge.setText("去续费");
                        }

                        break;
                    case "VIP_EXPIRE":
                    case "VIP_ADVENT":
                        layoutMemberTip.setVisibility(View.VISIBLE);
                        layoutMemberTip.setBackgroundResource(R.drawable.shape_corner_4dp_211b2e_solid_bg);

                        tvMemberTip.setTextColor(getColor(R.color.color_ffe9d6));
                        tvToCharge.setTextColor(getColor(R.color.color_ffe9d6));
                        tvToCharge.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(getContext(), R.drawable.vector_arrow_right_12dp_ffe9d6), null);
                        if (TextUtils.equals(memberInfo.memberAdvShowTypes, "VIP_EXPIRE")) {
                            stringBuilder = new SimplifySpanBuild();
                            stringBuilder.append(new SpecialTextUnit("您的VIP已失去陪伴", getColor(R.color.color_ffe9d6), 12, SpecialGravity.CENTER, tvMemberTip)).append(new SpecialTextUnit(memberInfo.endDays + "", getColor(R.color.color_ffe9d6), 20).useTextBold()).append(new SpecialTextUnit("天，开通重新获取权益！", getColor(R.color.color_ffe9d6), 12, SpecialGravity.CENTER, tvMemberTip)).append("");

                            tvMemberTip.setText(stringBuilder.build());
                            tvToCharge.setText("去开通");
                        } else {
                            stringBuilder = new SimplifySpanBuild();
                            stringBuilder.append(new SpecialTextUnit("您的VIP会员还有", getColor(R.color.color_ffe9d6), 12, SpecialGravity.CENTER, tvMemberTip)).append(new SpecialTextUnit(memberInfo.endDays + "", getColor(R.color.color_ffe9d6), 20).useTextBold()).append(new SpecialTextUnit("天到期", getColor(R.color.color_ffe9d6), 12, SpecialGravity.CENTER, tvMemberTip)).append("");
                            tvMemberTip.setText(stringBuilder.build());
                            tvToCharge.setText("去续费");
                        }
                        break;
                    // NOT_OPEN hides the tip; the card itself stays as chosen above.
                    case "NOT_OPEN":
                        layoutMemberTip.setVisibility(View.GONE);
                        break;
                }
            }


            // The guest sign-up gift row is only for logged-out users.
            layoutRegPresent.setVisibility(View.GONE);

            // Everything below, including avatar, name, badge, sign-in, figures and the logged-in
            // click handlers, runs only when the name view was bound.
            if (mUserName != null) {

                if (TextUtils.isEmpty(noticeContent)) {
                    noticeTextView.setVisibility(View.GONE);
                } else {
                    noticeTextView.setVisibility(View.VISIBLE);
                    noticeTextView.setText(noticeContent);
                }

                // Starts empty so that a missing user still gives a defined value to
                // ImageUrls.getImageUrl.
                String portraitUrl = "";
                if (UserManager.getInstance().getUserInfo() != null) {
                    portraitUrl = UserManager.getInstance().getUserInfo().portraitUrl;
                }

                // Glide loads into the avatar with a circle crop and shows ic_user_logo as the
                // placeholder while the request is in progress.
                Glide.with(mAvatar)
                        .load(ImageUrls.getImageUrl(portraitUrl))
                        .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                        .into(mAvatar);

                mUserName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");

                // Default 0 is kept for register types and for any memberType the switch does not
                // list; it becomes the KEY_TYPE sent to the member centre.
                int flag = 0;

                tvTagInvite.setVisibility(View.GONE);

                if (UserManager.getInstance().getUserInfo().memberType != null) {
                    switch (UserManager.getInstance().getUserInfo().memberType) {
                        // Types map to KEY_TYPE values: register types 0, PAID_MEMBER 1, VIP,
                        // FRANCHISEE and SVIP 2, each with its own badge icon, text colour and
                        // background.
                        case "PAN_MEMBER":
                        case "INTERNAL_STAFF_MEMBER":
                        case "ABNORMAL_MEMBER":
                        case "NORMAL_MEMBER":
                            ivMemberType.setImageResource(R.drawable.ic_member_register);
                            tvMemberType.setTextColor(getColor(R.color.color_3059e7));
                            layoutMemberType.setBackgroundResource(R.drawable.shape_round_e1e9ff_4dp_bg);
                            flag = 0;

                            break;
                        case "PAID_MEMBER":
                            ivMemberType.setImageResource(R.drawable.ic_member_plus);
                            tvMemberType.setTextColor(getColor(R.color.color_703600));
                            layoutMemberType.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_4dp_bg);
                            flag = 1;
                            break;
                        case "VIP_MEMBER":
                        case "FRANCHISEE_MEMBER":
                            ivMemberType.setImageResource(R.drawable.ic_member_vip);
                            tvMemberType.setTextColor(getColor(R.color.color_e5b6a1));
                            layoutMemberType.setBackgroundResource(R.drawable.shape_211b2e_191621_gradient_4dp_bg);
                            flag = 2;

                            // Only FRANCHISEE_MEMBER and VIP_MEMBER get the extra tag text; it was
                            // hidden above, so other types keep it hidden.
                            if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "FRANCHISEE_MEMBER")) {
                                tvTagInvite.setText("付费");
                                tvTagInvite.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "VIP_MEMBER")) {
                                tvTagInvite.setText("充值");
                                tvTagInvite.setVisibility(View.VISIBLE);
                            }

                            break;
                        case "SVIP_MEMBER":
                            ivMemberType.setImageResource(R.drawable.ic_member_svip);
                            tvMemberType.setTextColor(getColor(R.color.color_f5eaff));
                            layoutMemberType.setBackgroundResource(R.drawable.shape_211b2e_191621_gradient_4dp_bg);
                            flag = 2;

                            break;
                    }
                    tvMemberType.setText(UserManager.getInstance().getUserInfo().getMemberTypeName());

                    // The lambda below needs an effectively final copy, because flag is reassigned
                    // inside the switch.
                    final int flag2 = flag;
                    ViewClicks.clicks(layoutMemberType).subscribe(o -> openMemberCenterByType(flag2, o));
                }

                // hasUnreadMessage must be set before binding; the dot is not updated again until
                // the next bind.
                mMessageReadDot.setVisibility(hasUnreadMessage ? View.VISIBLE : View.GONE);

                if (signInfo != null) {
                    tvSign.setVisibility(View.VISIBLE);
                    // The button stays clickable in both states; signed only changes its label.
                    if (signed) {
                        tvSign.setText("已签到");
                    } else {
                        tvSign.setText("签到领积分");
                    }

                    ViewClicks.clicks(tvSign).subscribe(this::openSignInUrl);
                } else {
                    tvSign.setVisibility(View.GONE);
                }

                // The grow value is formatted with %s, so a null grow prints as "null".
                if (memberInfo != null) {
                    tvGrowScore.setText(String.format("成长值：%s", memberInfo.grow));
                }

                // Falls back to "0" when no user info is present; adding "" turns a numeric
                // couponQuantity into text.
                couponTV.setText((UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().couponQuantity : "0") + "");

                // The font asset is loaded again on every bind and passed to PriceFormatter with
                // the size arguments and colour shown; a missing user shows a balance of 0.
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/golos_ui_medium.ttf");
                eWalletTV.setText(PriceFormatter.formatPrice(UserManager.getInstance().getUserInfo() == null ? 0 : UserManager.getInstance().getUserInfo().walletBalance, 14, 20, 20, R.color.color_111a2c, tf));

                // Only VIP_MEMBER gets the "VIP账户" title; every other type, and null, gets "电子钱包".
                if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "VIP_MEMBER")) {
                    walletTitleTV.setText("VIP账户");
                } else {
                    walletTitleTV.setText("电子钱包");
                }

                mMessageView.setVisibility(View.VISIBLE);

                // Logged-in handlers open their screens directly; the guest branch below binds the
                // same views to login prompts instead.
                ViewClicks.clicks(mMessageView).subscribe(this::openMessageCenter);
                ViewClicks.clicks(mSettingView).subscribe(this::openSettings);
                ViewClicks.clicks(mUserInfoView).subscribe(this::openUserInfo);

                ViewClicks.clicks(tvGrowScore).subscribe(this::openGrowTask);
                ViewClicks.clicks(couponLayout).subscribe(this::openCoupons);
                // The wallet click goes through the static openWallet, so the open or register
                // decision is made when tapped, not when bound.
                ViewClicks.clicks(eWalletLayout).subscribe(o -> openWallet(getContext()));
            }

        } else {
            // Guest state hides all member-only views, whatever an earlier logged-in bind showed.
            tvGrowScore.setVisibility(View.GONE);
            tvMemberType.setVisibility(View.GONE);
            tvSign.setVisibility(View.GONE);
            cardViewMember.setVisibility(View.GONE);
            tvTagInvite.setVisibility(View.GONE);

            if (TextUtils.isEmpty(noticeContent)) {
                noticeTextView.setVisibility(View.GONE);
            } else {
                noticeTextView.setVisibility(View.VISIBLE);
                noticeTextView.setText(noticeContent);
            }
            mAvatar.setImageDrawable(getDrawable(R.mipmap.ic_user_logo));
            mUserName.setText("登录/注册");
            // Asterisks stand in the coupon and wallet fields so no figures are shown before
            // login.
            couponTV.setText("*****");
            eWalletTV.setText("******");

            layoutRegPresent.setVisibility(View.VISIBLE);
            tvRegPresent.setText("注册立享58元新人礼券");

            mMessageView.setVisibility(View.VISIBLE);
            mMessageReadDot.setVisibility(View.GONE);

            ViewClicks.clicks(mMessageView).subscribe(this::requireLoginForMessage);
            // Settings is the one header action open to guests without login.
            ViewClicks.clicks(mSettingView).subscribe(this::openSettingsAsGuest);
            ViewClicks.clicks(mUserInfoView).subscribe(this::requireLoginForUserInfo);

            ViewClicks.clicks(couponLayout).subscribe(this::requireLoginForCoupons);

            ViewClicks.clicks(eWalletLayout).subscribe(this::requireLoginForWallet);

        }

        // The grid is rebuilt only when both lists are present; if either is null the existing
        // layout manager and adapter are left as they were.
        if (blockIconIds != null && blockTitles != null) {

            // Five columns with vertical scrolling turned off, so the grid never scrolls by
            // itself.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // The adapter keeps its own copy of the icon ids, and the titles become its data, one
            // cell per title.
            blockAdapter = new BlockAdapter(blockIconIds);
            mRecyclerView.setAdapter(blockAdapter);
            blockAdapter.setNewData(blockTitles);

        }

        // Bound in both login states; the handler does the login check itself.
        ViewClicks.clicks(tvAllOrder).subscribe(this::openAllOrders);

    }

    public ArrayList<String> cachedItems = new ArrayList<>();

    /**
     * Fills the ViewFlipper with two inflated copies of the same text layout and sets timing,
     * replacing any pages from an earlier bind. It reads getInAnimation() and getOutAnimation()
     * directly, so the flipper must already have both animations set, or these calls throw.
     */
    public void startTextLoop(String text1, String text2) {
        final View view1 = View.inflate(getContext(), R.layout.layout_member_text_loop, null);
        final View view2 = View.inflate(getContext(), R.layout.layout_member_text_loop, null);

        viewFlipper.removeAllViews();
        TextView t1 = view1.findViewById(R.id.text);
        TextView t2 = view2.findViewById(R.id.text);

        t1.setText(text1);
        t2.setText(text2);

        viewFlipper.addView(view1);
        viewFlipper.addView(view2);
        // Pages switch every 2900ms with 400ms in and out animations; flipping is stopped here and
        // is not restarted in this method.
        viewFlipper.setFlipInterval(2900);
        viewFlipper.getInAnimation().setDuration(400);
        viewFlipper.getOutAnimation().setDuration(400);
        viewFlipper.setVisibility(View.VISIBLE);
        viewFlipper.stopFlipping();

        // Each time a page's in-animation starts, the current page gets a MemberTextHolder tag
        // (created once per page) pointing at the text views of both pages, and both texts are
        // written again from the captured arguments.
        viewFlipper.getInAnimation().setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);

                View view = viewFlipper.getCurrentView();
                MemberTextHolder holder = null;
                if (view.getTag() == null) {
                    holder = new MemberTextHolder();
                    holder.firstText = view1.findViewById(R.id.text);
                    holder.secondText = view2.findViewById(R.id.text);

                    view.setTag(holder);
                } else {
                    holder = (MemberTextHolder) view.getTag();
                }

                holder.firstText.setText(text1);

                holder.secondText.setText(text2);

            }
        });

    }

    /**
     * Passes a callback to checkLogin that opens member centre type 2; used by the VIP_EXPIRE card
     * for ordinary members.
     */
    private void onVipExpireClick(Object obj){
        UserManager.getInstance().checkLogin(getContext(), () -> {
            openMemberCenterType2();
        });
    }

    private void openMessageCenter(Object obj) {
        ActivityRouter.create(getContext(), MessageCenterActivity.class).start();
    }

    private void openSettings(Object o) {
        ActivityRouter.create(getContext(), SettingsActivity.class).start();
    }

    private void openUserInfo(Object o) {
        // Uses setClass instead of the two-argument create used by the other screens in this
        // holder.
        ActivityRouter.create().setClass(getContext(), UserInfoActivity.class).start();
    }

    private void openGrowTask(Object obj) {
        // The false flag is passed to startFragment in the same way as in the member centre
        // openers.
        ActivityRouter.create().startFragment(getContext(), MemberGrowTaskFragment.class, false);
    }

    private void openCoupons(Object obj) {
        ActivityRouter.create(getContext(), CouponTabActivity.class).start();
    }

    /** The VIP账户 / 电子钱包 (its charge), or its sign-up while the wallet isn't open; also the member centre's VIP card. */
    public static void openWallet(Context context) {
        // Opens the wallet screen when UserManager reports the wallet as opened; otherwise shows
        // the wallet registration fragment.
        if (UserManager.getInstance().isWalletOpened()) {
            ActivityRouter.create(context, WalletActivity.class).start();
        } else {
            ActivityRouter.create().startFragment(context, RegisterWalletFragment.class);
        }
    }

    /**
     * Each guest handler only calls startLoginIfNeeded and ignores its result, so nothing else
     * opens after login from these taps.
     */
    private void requireLoginForMessage(Object obj) {
        UserManager.getInstance().startLoginIfNeeded(getContext());
    }

    private void openSettingsAsGuest(Object o) {
        ActivityRouter.create(getContext(), SettingsActivity.class).start();
    }

    private void requireLoginForUserInfo(Object o) {
        UserManager.getInstance().startLoginIfNeeded(getContext());
    }

    private void requireLoginForCoupons(Object o) {
        UserManager.getInstance().startLoginIfNeeded(getContext());
    }

    private void requireLoginForWallet(Object o) {
        UserManager.getInstance().startLoginIfNeeded(getContext());
    }

    private void openAllOrders(Object o) {
        // Opens the order tabs with KEY_TYPE 0 only when startLoginIfNeeded returns false; when it
        // returns true nothing else happens on this tap.
        if (!UserManager.getInstance().startLoginIfNeeded(getContext())) {
            ActivityRouter.create().setClass(getContext(), OrderTabActivity.class)
                    .putExtra("KEY_TYPE", 0).start();
        }
    }

    /**
     * Type 1 opens the member centre for the paid or plus path; openPlusMemberCenter sends the
     * same extra.
     */
    private void openMemberCenterType1() {
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getContext(), MemberCenterFragment.class, false);
    }

    private void openPlusMemberCenter() {
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getContext(), MemberCenterFragment.class, false);
    }

    /**
     * Type 2 opens the member centre for the VIP path; openMemberCenterType2 sends the same extra.
     */
    private void openVipMemberCenterType2() {
        ActivityRouter.create().putExtra("KEY_TYPE", 2).startFragment(getContext(), MemberCenterFragment.class, false);
    }


    private void openMemberCenterType2() {
        ActivityRouter.create().putExtra("KEY_TYPE", 2).startFragment(getContext(), MemberCenterFragment.class, false);
    }

    /**
     * Tap handler for the paid card shown to ordinary members; it hands checkLogin a callback that
     * opens type 1.
     */
    private void openPaidMemberCenter(Object obj) {
        UserManager.getInstance().checkLogin(getContext(), () -> {
            openPlusMemberCenter();
        });
    }

    /**
     * Tap handler for the FRANCHISEE, VIP and SVIP card, opening type 2 through checkLogin.
     */
    private void openVipMemberCenter(Object obj) {
        UserManager.getInstance().checkLogin(getContext(), () -> {
            openVipMemberCenterType2();
        });
    }

    /**
     * Tap handler for the PAID_MEMBER card, opening type 1 through checkLogin.
     */
    private void openMemberCenterFromGuide(Object o) {

        UserManager.getInstance().checkLogin(getContext(), () -> {
            openMemberCenterType1();
        });
    }

    /**
     * Used by the member-type badge with the flag chosen in bindMemberView (0, 1 or 2); it does
     * not check login.
     */
    private void openMemberCenterByType(int type, Object o) {
        ActivityRouter.create().putExtra("KEY_TYPE", type).startFragment(getContext(), MemberCenterFragment.class, false);
    }

    private void openSignInUrl(Object obj) {
        // Reads signInfo when tapped, not when bound; the click is subscribed only while signInfo
        // is non-null.
        UrlOpener.open(getContext(), signInfo.url);
    }

    /**
     * Tag object set on each flipper page by the in-animation listener; both fields point at the
     * two pages' text views, not at the tagged page's own view alone.
     */
    class MemberTextHolder {
        TextView firstText;
        TextView secondText;
    }

    /**
     * Grid of order shortcuts whose data is the title list; icons come from a parallel list
     * indexed by row position, and badges and taps are chosen by matching the title against string
     * resources.
     */
    public class BlockAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        protected List<Integer> itemIconIds;

        public BlockAdapter(List<Integer> itemIconIds) {
            super(R.layout.item_user_block);

            // Copies the given icon ids, so later changes to the caller's list do not reach the
            // adapter; a null list would throw at addAll.
            this.itemIconIds = ListUtils.newArrayList();
            this.itemIconIds.addAll(itemIconIds);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.title, item);

            // Subtracting the header count turns the adapter position into an index of the data
            // list; it must be a valid index into itemIconIds.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            final ImageView imageView = helper.getView(R.id.icon);
            imageView.setImageDrawable(getDrawable(itemIconIds.get(position)));

            final BadgeView badgeView = helper.getView(R.id.badge_view);
            // Titles are compared case-insensitively with four string resources; a badge shows
            // only a positive count, and a missing user or a count of 0 or less hides it. Titles
            // that match none of them leave the badge untouched.
            if (getString(R.string.text_wait_for_comment).equalsIgnoreCase(item)) {
                if (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().waitingComments <= 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText("" + UserManager.getInstance().getUserInfo().waitingComments);
                }
            } else if (getString(R.string.text_wait_for_pay).equalsIgnoreCase(item)) {
                if (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().waitPay <= 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText("" + UserManager.getInstance().getUserInfo().waitPay);
                }
            } else if (getString(R.string.text_wait_for_delivery).equalsIgnoreCase(item)) {
                if (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().waitDelivery <= 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText("" + UserManager.getInstance().getUserInfo().waitDelivery);
                }
            } else if (getString(R.string.text_wait_for_receive).equalsIgnoreCase(item)) {
                if (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().waitReceive <= 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText("" + UserManager.getInstance().getUserInfo().waitReceive);
                }
            }

            // The title is captured in the lambda, so the tap handler picks its target from the
            // text, not from the position.
            ViewClicks.clicks(helper.itemView).subscribe(o -> openOrderByTitle(item, o));
        }

        /**
         * Each branch first calls startLoginIfNeeded and opens its target only when it returns
         * false. KEY_TYPE values for OrderTabActivity: awaiting payment 1, delivery 2, receipt 3,
         * comment 4; after-sales opens OrderReturnGoodsActivity instead, and unmatched titles do
         * nothing.
         */
        private void openOrderByTitle(String title, Object o) {
            if (getString(R.string.text_wait_for_comment).equalsIgnoreCase(title)) {
                if (!UserManager.getInstance().startLoginIfNeeded(getContext())) {
                    ActivityRouter.create().setClass(getContext(), OrderTabActivity.class)
                            .putExtra("KEY_TYPE", 4).start();
                }
            } else if (getString(R.string.text_after_sales).equalsIgnoreCase(title)) {
                if (!UserManager.getInstance().startLoginIfNeeded(getContext())) {
                    ActivityRouter.create().setClass(getContext(), OrderReturnGoodsActivity.class).start();
                }
            } else if (getString(R.string.text_wait_for_pay).equalsIgnoreCase(title)) {
                if (!UserManager.getInstance().startLoginIfNeeded(getContext())) {
                    ActivityRouter.create().setClass(getContext(), OrderTabActivity.class)
                            .putExtra("KEY_TYPE", 1).start();
                }
            } else if (getString(R.string.text_wait_for_delivery).equalsIgnoreCase(title)) {
                if (!UserManager.getInstance().startLoginIfNeeded(getContext())) {
                    ActivityRouter.create().setClass(getContext(), OrderTabActivity.class)
                            .putExtra("KEY_TYPE", 2).start();
                }
            } else if (getString(R.string.text_wait_for_receive).equalsIgnoreCase(title)) {
                if (!UserManager.getInstance().startLoginIfNeeded(getContext())) {
                    ActivityRouter.create().setClass(getContext(), OrderTabActivity.class)
                            .putExtra("KEY_TYPE", 3).start();
                }
            }
        }
    }

}
