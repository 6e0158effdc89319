/*
 * Turns each membership-type entry of the member center into one page of a swiping card banner.
 * The page's colors, background, visible widgets, labels and tap targets depend on the entry's
 * card type (data.type) and on the user's current membership (data.currentType). onCreateHolder
 * inflates one card layout per page. onBindView switches over three groups of card types, and
 * inside each group later blocks overwrite views set by earlier ones, so the order of the blocks
 * decides the final state. Avatar, getHideMobile() text and memberType come from the UserManager
 * singleton; buttons either post OpenPaidMemberEvent or OpenVipMemberEvent on the default
 * EventBus, or open a save-money fragment through ActivityRouter.
 */
package com.biz.ui.user.member;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.UserManager;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.event.OpenPaidMemberEvent;
import com.biz.event.OpenVipMemberEvent;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.DrawableUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;
import com.youth.banner.adapter.BannerAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MemberBannerAdapter extends BannerAdapter<MemberCenterEntity.MemberTypeEntity, MemberBannerHolder> {


    public MemberBannerAdapter(List<MemberCenterEntity.MemberTypeEntity> mDatas) {
        super(mDatas);
    }

    @Override
    public MemberBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the returned page
        // itself; passing parent still lets the layout's root layout params be resolved.
        return new MemberBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_type_card, parent, false));
    }

    /**
     * Runs each time a page is bound to a possibly reused holder, so every branch sets visibility
     * explicitly instead of relying on layout defaults; position and size are not used. There is
     * no default case: an unknown type leaves every view as the previous bind left it, except
     * tvDiscountPriceTitle.
     */
    @Override
    public void onBindView(MemberBannerHolder holder, MemberCenterEntity.MemberTypeEntity data, int position, int size) {
        // only a lapsed PLUS card shows 省钱计算器; a page the banner reuses for another card hides it
        holder.tvDiscountPriceTitle.setVisibility(View.GONE);
        switch (data.type) {
            // The four plain member types share one blue card: avatar, name, the recharged total
            // and balanceEndDateTip, with no action button and no pitch images.
            case "NORMAL_MEMBER":
            case "PAN_MEMBER":
            case "ABNORMAL_MEMBER":
            case "INTERNAL_STAFF_MEMBER":
                holder.container.setBackgroundResource(com.biz.http.R.color.color_3059e7);
                holder.layoutCard.setBackgroundResource(R.mipmap.member_register_bg);
                holder.ivMemberIcon.setVisibility(View.GONE);
                holder.ivMemberTxt.setVisibility(View.GONE);
                holder.tvPayMemberRights.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvValidate.setVisibility(View.GONE);

                // Falls back to an empty string when UserManager has no user info; the round
                // placeholder logo shows until Glide finishes loading.
                String portraitUrl = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().portraitUrl : "";
                Glide.with(holder.avatar)
                        .load(ImageUrls.getImageUrl(portraitUrl))
                        .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                        .into(holder.avatar);

                holder.tvName.setTextColor(holder.getColor(R.color.color_edf1ff));
                holder.tvName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");

                holder.tvChargeNum.setVisibility(View.VISIBLE);
                holder.tvChargeNum.setTextColor(holder.getColor( R.color.color_edf1ff));
                // Rendered as 已充值：<balance>, using the value's string form.
                holder.tvChargeNum.setText(String.format("已充值：%s", data.balance));

                holder.tvNextLevel.setVisibility(View.VISIBLE);
                holder.tvNextLevel.setTextColor(holder.getColor( R.color.color_edf1ff));
                holder.tvNextLevel.setText(data.balanceEndDateTip);

                holder.tvChargeTip.setVisibility(View.GONE);
                // Hidden so that a holder reused from a paid or VIP page does not keep its button.
                holder.tvTop.setVisibility(View.GONE);
                break;
            // Paid (PLUS) card. Three blocks run in sequence: user info or sales pitch, then a
            // discount override, then the top button. Each later block may rewrite views the
            // earlier ones set.
            case "PAID_MEMBER":
                holder.container.setBackgroundResource(R.color.color_703600);
                holder.layoutCard.setBackgroundResource(R.mipmap.member_pay_bg);
                holder.tvChargeTip.setVisibility(View.GONE);
                // User info is shown when the user is a paid member, or holds a VIP-family
                // membership and still has a paid end time tip. Every other user falls through to
                // the diamond pitch in the else branch.
                if (TextUtils.equals(data.currentType, "PAID_MEMBER")
                        || (TextUtils.equals(data.currentType, "VIP_MEMBER") && !TextUtils.isEmpty(data.paidEndTimeTip))
                        || (TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER") && !TextUtils.isEmpty(data.paidEndTimeTip))
                        || (TextUtils.equals(data.currentType, "SVIP_MEMBER") && !TextUtils.isEmpty(data.paidEndTimeTip))
                ) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvValidate.setVisibility(View.VISIBLE);
                    holder.ivMemberIcon.setVisibility(View.GONE);
                    holder.ivMemberTxt.setVisibility(View.GONE);
                    holder.tvPayMemberRights.setVisibility(View.GONE);
                    String portraitUrl1 = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().portraitUrl : "";
                    Glide.with(holder.avatar)
                            .load(ImageUrls.getImageUrl(portraitUrl1))
                            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                            .into(holder.avatar);


                    holder.tvName.setTextColor(holder.getColor(R.color.color_703600));
                    holder.tvName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");

                    // The outer test already limits currentType to PAID_MEMBER or the three
                    // VIP-family types, so only PAID_MEMBER gets the discount line here; the
                    // VIP-family types hide it.
                    if (!TextUtils.equals(data.currentType, "VIP_MEMBER")
                            && !TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")
                            && !TextUtils.equals(data.currentType, "SVIP_MEMBER")) {
                        holder.tvValidate.setTextColor(holder.getColor( R.color.color_703600));
                        if (data.discountTitleVo != null && !TextUtils.isEmpty(data.discountTitleVo.discountTip)) {
                            // "%s" has no regex meaning and is matched literally. Limit -1 keeps
                            // trailing empty strings, so a tip with two placeholders yields three
                            // parts even when it ends with one: "A%sB%s" gives ["A","B",""],
                            // whereas the default limit gives two parts and skips the formatting.
                            // split[2] is not appended.
                            String[] split = data.discountTitleVo.discountTip.split("%s", -1);
                            if (split.length == 3) {
                                // The bold font is loaded from assets on every bind and is used
                                // only by the price formatter.
                                Typeface typeface = Typeface.createFromAsset(holder.getContext().getAssets(), "fonts/golos_ui_bold.ttf");
                                SimplifySpanBuild builder = new SimplifySpanBuild();
                                builder.append(new SpecialTextUnit(split[0], holder.getColor(R.color.color_703600), 10))
                                        .append(new SpecialTextUnit(data.discountTitleVo.discountDays + "", holder.getColor( R.color.color_703600), 10).useTextBold())
                                        .append(new SpecialTextUnit(split[1], holder.getColor(R.color.color_703600), 10))
                                        .append(new SpecialTextUnit("￥", holder.getColor(R.color.color_703600), 10).useTextBold())
                                        .append(new SpecialTextUnit(PriceFormatter.formatPrice(data.discountTitleVo.discountMoney,14,14,  R.color.color_703600, typeface).toString(), holder.getColor(R.color.color_703600), 14).useTextBold())
                                        .append("");
                                holder.tvValidate.setText(builder.build());
                            } else {
                                // Any other placeholder count shows the entity's own discountTip
                                // unformatted, not the discountTitleVo text.
                                holder.tvValidate.setText(data.discountTip);
                            }
                        }
                        // The right arrow is attached whenever the user is PAID_MEMBER, even with
                        // no discount tip, marking the tappable line.
                        holder.tvValidate.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(holder.getContext(), R.drawable.vector_arrow_right_703600_12dp), null);
                    } else {
                        holder.tvValidate.setVisibility(View.GONE);
                    }
                    // A 体验 label shows the experience stamp; any other label hides the stamp.
                    if (TextUtils.equals("体验",data.labelName)) {
                        holder.ivInviteLogo.setImageResource(R.drawable.vector_experience);
                        holder.ivInviteLogo.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivInviteLogo.setVisibility(View.GONE);
                    }
                    // Shown only when validityDesc is non-empty, as PLUS会员有效期：<desc>.
                    if (!TextUtils.isEmpty(data.validityDesc)) {
                        holder.tvChargeNum.setVisibility(View.VISIBLE);
                        holder.tvChargeNum.setTextColor(holder.getColor( R.color.color_e0c68f));
                        holder.tvChargeNum.setText(String.format("PLUS会员有效期：%s", data.validityDesc));
                    }
                    // Tapping the discount line opens MemberSaveMoneyFragment with no extras. The
                    // discount title tap below opens the same fragment with KEY_BOOLEAN set to
                    // true.
                    ViewClicks.clicks(holder.tvValidate).subscribe(v -> ActivityRouter.create().startFragment(holder.getContext(), MemberSaveMoneyFragment.class, false));
                } else {
                    // Neither a paid member nor a VIP-family user with a paid end time: user info
                    // and the stamp are hidden, and the diamond icon, title image and vipTip pitch
                    // are shown.
                    holder.avatar.setVisibility(View.GONE);
                    holder.tvName.setVisibility(View.GONE);
                    holder.tvValidate.setVisibility(View.GONE);
                    holder.ivInviteLogo.setVisibility(View.GONE);
                    holder.ivMemberIcon.setVisibility(View.VISIBLE);
                    holder.ivMemberTxt.setVisibility(View.VISIBLE);
                    holder.tvPayMemberRights.setVisibility(View.VISIBLE);
                    holder.ivMemberIcon.setImageResource(R.drawable.icon_diamond_pay);
                    holder.ivMemberTxt.setImageResource(R.drawable.vector_pay_member_txt);
                    holder.tvPayMemberRights.setTextColor(holder.getColor(R.color.color_703600));
                    holder.tvPayMemberRights.setText(data.vipTip);
                }
                // Runs after the branch above and overrides it when the user is not PAID_MEMBER
                // but a discount tip exists. Such a user sees user info plus the save-money title
                // instead of the pitch. Example: currentType VIP_MEMBER with paidEndTimeTip set;
                // the branch above hid tvValidate, and this block shows it again with the days
                // text.
                if (!TextUtils.equals(data.currentType, "PAID_MEMBER") && data.discountTitleVo != null && !TextUtils.isEmpty(data.discountTitleVo.discountTip)) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvValidate.setVisibility(View.VISIBLE);
                    holder.tvDiscountPriceTitle.setVisibility(View.VISIBLE);
                    holder.ivMemberIcon.setVisibility(View.GONE);
                    holder.ivMemberTxt.setVisibility(View.GONE);
                    holder.tvPayMemberRights.setVisibility(View.GONE);
                    String portraitUrlTwo = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().portraitUrl : "";
                    Glide.with(holder.avatar)
                            .load(ImageUrls.getImageUrl(portraitUrlTwo))
                            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                            .into(holder.avatar);
                    holder.tvName.setTextColor(holder.getColor(  R.color.color_703600));
                    holder.tvName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");
                    // Drops any arrow set earlier; in this state the tap target is
                    // tvDiscountPriceTitle, not the validity line.
                    holder.tvValidate.setCompoundDrawables(null, null, null, null);
                    // This form expects one placeholder: "A%s" splits to ["A",""], two parts,
                    // filled with discountDays only.
                    String[] split = data.discountTitleVo.discountTip.split("%s", -1);
                    if (split.length == 2) {
                        SimplifySpanBuild builder = new SimplifySpanBuild();
                        builder.append(new SpecialTextUnit(split[0], holder.getColor(R.color.color_703600), 10))
                                .append(new SpecialTextUnit(data.discountTitleVo.discountDays + "", holder.getColor(R.color.color_703600), 10).useTextBold())
                                .append(new SpecialTextUnit(split[1], holder.getColor(R.color.color_703600), 10))
                                .append("");
                        holder.tvValidate.setText(builder.build());
                    } else {
                        holder.tvValidate.setText(data.discountTip);
                    }
                    ViewClicks.clicks(holder.tvDiscountPriceTitle).subscribe(v -> ActivityRouter.create().putExtra("KEY_BOOLEAN", true).startFragment(holder.getContext(), MemberSaveMoneyFragment.class, false));

                }

                // balanceEndDateTip shows on every paid card, whichever branch ran above.
                holder.tvNextLevel.setVisibility(View.VISIBLE);
                holder.tvNextLevel.setTextColor(holder.getColor(R.color.color_e0c68f));
                holder.tvNextLevel.setText(data.balanceEndDateTip);

                // The first test reads the card's currentType, the rest read the logged-in user's
                // memberType. With no user info memberType is null, and only the NORMAL_MEMBER
                // test can match.
                String memberType = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().memberType : null;
                if (TextUtils.equals(data.currentType, "NORMAL_MEMBER") || TextUtils.equals(memberType,"ABNORMAL_MEMBER") ||TextUtils.equals(memberType,"PAN_MEMBER") ||TextUtils.equals(memberType,"INTERNAL_STAFF_MEMBER")) {
                    holder.tvTop.setVisibility(View.VISIBLE);
                    holder.tvTop.setText("去开通");
                    holder.tvTop.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.tvTop.setTextColor(holder.getColor(R.color.color_e0c68f));
                    // Both 去开通 here and 续费 below post the same OpenPaidMemberEvent; what follows
                    // depends on its EventBus subscribers.
                    ViewClicks.clicks(holder.tvTop).subscribe(v -> EventBus.getDefault().post(new OpenPaidMemberEvent()));
                } else if (TextUtils.equals(data.currentType, "PAID_MEMBER")) {
                    holder.tvTop.setVisibility(View.VISIBLE);
                    holder.tvTop.setText("续费");
                    // On this card only a current paid member gets tvChargeTip; the case hid it
                    // first.
                    holder.tvChargeTip.setVisibility(View.VISIBLE);
                    holder.tvTop.setTextColor(holder.getColor(R.color.color_e0c68f));
                    ViewClicks.clicks(holder.tvTop).subscribe(v -> EventBus.getDefault().post(new OpenPaidMemberEvent()));
                } else if (TextUtils.equals(data.currentType, "VIP_MEMBER")
                        || TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")
                        ||TextUtils.equals(data.currentType, "SVIP_MEMBER") ) {
                    // A VIP-family user with no paid end time gets no button. With one, the paid
                    // card shows 冻结 and replaces tvValidate's text and arrow with the frozen
                    // notice. This overrides both the earlier hiding and the discount override.
                    if (TextUtils.isEmpty(data.paidEndTimeTip)) {
                        holder.tvTop.setVisibility(View.GONE);
                    } else {
                        holder.tvTop.setVisibility(View.VISIBLE);
                        holder.tvTop.setText("冻结");
                        holder.tvTop.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.tvTop.setTextColor(holder.getColor( R.color.color_e0c68f));
                        holder.tvValidate.setVisibility(View.VISIBLE);
                        holder.tvValidate.setText("该会员已为您冻结");
                        holder.tvValidate.setCompoundDrawables(null, null, null, null);
                        ViewClicks.clicks(holder.tvValidate).subscribe(v -> {

                        });
                    }
                }
                break;
            // VIP card, with the same order as the paid card: user info or pitch, button and
            // discount line, stamp, then validity.
            case "VIP_MEMBER":
            case "SVIP_MEMBER":
            case "FRANCHISEE_MEMBER":
                //vip
                holder.container.setBackgroundResource(R.drawable.shape_corner_8dp_ffeee5_e5b6a1_gradient_background);
                holder.layoutCard.setBackgroundResource(R.mipmap.member_vip_bg);
                holder.tvChargeTip.setVisibility(View.GONE);

                // This case runs only for VIP-family card types. The discountTitleVo test also
                // lets a user of any other current type see user info whenever a discount object
                // exists; otherwise the pitch branch runs.
                if (TextUtils.equals(data.currentType, "VIP_MEMBER")
                        || TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")
                        || TextUtils.equals(data.currentType, "SVIP_MEMBER")
                        || data.discountTitleVo != null) {
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvValidate.setVisibility(View.GONE);
                    holder.ivMemberIcon.setVisibility(View.GONE);
                    holder.ivMemberTxt.setVisibility(View.GONE);
                    holder.tvPayMemberRights.setVisibility(View.GONE);
                    String portraitUrl3 = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().portraitUrl : "";
                    Glide.with(holder.avatar)
                            .load(ImageUrls.getImageUrl(portraitUrl3))
                            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo))
                            .into(holder.avatar);
                    holder.tvName.setTextColor(holder.getColor(R.color.color_e5b6a1));
                    holder.tvName.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");
                    holder.tvValidate.setTextColor(holder.getColor( R.color.color_e5b6a1));
                    // The expiry text is set while tvValidate stays GONE from just above; only the
                    // formatted discount paths below make it visible.
                    holder.tvValidate.setText(data.vipEndTimeTip + "到期");
                    holder.tvValidate.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(holder.getContext(), R.drawable.vector_arrow_right_e5b6a1_12dp), null);
                    // SVIP hides the button. Its text and click are still set in the next step,
                    // but a GONE view cannot be tapped.
                    if (!TextUtils.equals(data.currentType, "SVIP_MEMBER")) {
                        holder.tvTop.setVisibility(View.VISIBLE);
                        holder.tvTop.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                        holder.tvTop.setCompoundDrawables(null, null, null, null);
                    } else {
                        holder.tvTop.setVisibility(View.GONE);
                    }
                    // VIP_MEMBER gets 去充值. Franchisee, SVIP, or any user with a discount object
                    // gets 续费. Both post OpenVipMemberEvent.
                    if (TextUtils.equals(data.currentType, "VIP_MEMBER")) {
                        holder.tvTop.setText("去充值");
                        ViewClicks.clicks(holder.tvTop).subscribe(v -> EventBus.getDefault().post(new OpenVipMemberEvent()));
                    } else if (TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")
                            || TextUtils.equals(data.currentType, "SVIP_MEMBER")
                            || data.discountTitleVo != null) {
                        holder.tvTop.setText("续费");
                        holder.tvValidate.setTextColor(holder.getColor(R.color.color_e5b6a1));
                        if (data.discountTitleVo != null && !TextUtils.isEmpty(data.discountTitleVo.discountTip)) {
                            // Same literal split with limit -1 as on the paid card. Here both the
                            // two-placeholder form (days and price) and the one-placeholder form
                            // (days only) are handled, and only these two make tvValidate visible.
                            String[] split = data.discountTitleVo.discountTip.split("%s", -1);
                            if (split.length == 3) {
                                Typeface typeface = Typeface.createFromAsset(holder.getContext().getAssets(), "fonts/golos_ui_bold.ttf");
                                SimplifySpanBuild builder = new SimplifySpanBuild();
                                builder.append(new SpecialTextUnit(split[0], holder.getColor(R.color.color_e5b6a1), 10))
                                        .append(new SpecialTextUnit(data.discountTitleVo.discountDays + "", holder.getColor(R.color.color_e5b6a1), 10).useTextBold())
                                        .append(new SpecialTextUnit(split[1], holder.getColor(R.color.color_e5b6a1), 10))
                                        .append(new SpecialTextUnit("￥", holder.getColor(R.color.color_e5b6a1), 10).useTextBold())
                                        .append(new SpecialTextUnit(PriceFormatter.formatPrice(data.discountTitleVo.discountMoney,14,14, R.color.color_e5b6a1, typeface).toString(), holder.getColor(R.color.color_e5b6a1), 14).useTextBold())
                                        .append("");
                                holder.tvValidate.setText(builder.build());
                                holder.tvValidate.setVisibility(View.VISIBLE);
                            } else if (split.length == 2) {
                                SimplifySpanBuild builder = new SimplifySpanBuild();
                                builder.append(new SpecialTextUnit(split[0], holder.getColor(R.color.color_e5b6a1), 10))
                                        .append(new SpecialTextUnit(data.discountTitleVo.discountDays + "", holder.getColor(R.color.color_e5b6a1), 10).useTextBold())
                                        .append(new SpecialTextUnit(split[1], holder.getColor(R.color.color_e5b6a1), 10))
                                        .append("");
                                holder.tvValidate.setText(builder.build());
                                holder.tvValidate.setVisibility(View.VISIBLE);
                            } else {
                                // The fallback text is set but the view keeps the GONE set earlier
                                // in this branch.
                                holder.tvValidate.setText(data.discountTip);
                            }
                        }
                        holder.tvValidate.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(holder.getContext(), R.drawable.vector_arrow_right_e5b6a1_12dp), null);
                        ViewClicks.clicks(holder.tvTop).subscribe(v -> EventBus.getDefault().post(new OpenVipMemberEvent()));
                    }
                    // A franchisee gets the experience or the paid stamp depending on labelName,
                    // SVIP gets its own stamp, and every other current type gets none.
                    if (TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")) {
                        if (TextUtils.equals("体验",data.labelName)) {
                            holder.ivInviteLogo.setImageResource(R.drawable.vector_experience);
                        } else {
                            holder.ivInviteLogo.setImageResource(R.drawable.vector_paid);
                        }
                        holder.ivInviteLogo.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(data.currentType, "SVIP_MEMBER")) {
                        holder.ivInviteLogo.setImageResource(R.drawable.vector_svip_stemp);
                        holder.ivInviteLogo.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivInviteLogo.setVisibility(View.GONE);
                    }
                    // Given the outer condition, the else path is reached only by SVIP with no
                    // discount object; it loses the arrow and gets no tap.
                    if (TextUtils.equals(data.currentType, "VIP_MEMBER")
                            || TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")
                            || data.discountTitleVo != null) {
                        ViewClicks.clicks(holder.tvValidate).subscribe(v ->ActivityRouter.create().startFragment(holder.getContext(), MemberVipSaveMoneyFragment.class, false));
                    } else {
                        holder.tvValidate.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    // A user who is not in the VIP family and has no discount object: vip icon,
                    // title image and sVipTip pitch, with 去开通 posting OpenVipMemberEvent.
                    holder.avatar.setVisibility(View.GONE);
                    holder.tvName.setVisibility(View.GONE);
                    holder.tvValidate.setVisibility(View.GONE);
                    holder.ivMemberIcon.setVisibility(View.VISIBLE);
                    holder.ivMemberTxt.setVisibility(View.VISIBLE);
                    holder.tvPayMemberRights.setVisibility(View.VISIBLE);
                    holder.ivMemberIcon.setImageResource(R.drawable.icon_vip_member);
                    holder.ivMemberTxt.setImageResource(R.drawable.vector_vip_member_txt);
                    holder.tvPayMemberRights.setTextColor(holder.getColor(R.color.color_e5b6a1));
                    holder.tvPayMemberRights.setText(data.sVipTip);
                    holder.tvTop.setVisibility(View.VISIBLE);
                    holder.tvTop.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                    holder.tvTop.setText("去开通");
                    holder.tvTop.setCompoundDrawables(null, null, null, null);
                    ViewClicks.clicks(holder.tvTop).subscribe(v -> EventBus.getDefault().post(new OpenVipMemberEvent()));
                }

                // Only franchisee and SVIP show a validity line, as VIP会员有效期：<desc>. Every other
                // current type hides both the charge and next-level lines, which nothing in this
                // case makes visible.
                if (TextUtils.equals(data.currentType, "FRANCHISEE_MEMBER")
                        || TextUtils.equals(data.currentType, "SVIP_MEMBER")) {
                    if (!TextUtils.isEmpty(data.validityDesc)) {
                        holder.tvChargeNum.setVisibility(View.VISIBLE);
                        holder.tvChargeNum.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                        holder.tvChargeNum.setText(String.format("VIP会员有效期：%s", data.validityDesc));
                    }
                } else {
                    holder.tvChargeNum.setVisibility(View.GONE);
                    holder.tvNextLevel.setVisibility(View.GONE);
                }
                break;
        }

    }
}
