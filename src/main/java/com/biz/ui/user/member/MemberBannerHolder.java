/*
 * Holds the views of one member card page, bound from item_member_type_card by ButterKnife, so
 * that MemberBannerAdapter can set their visibility, text and taps on each bind.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class MemberBannerHolder extends BaseViewHolder {

    @BindView(R.id.avatar)
    AppCompatImageView avatar;
    @BindView(R.id.iv_invite_logo)
    AppCompatImageView ivInviteLogo;
    @BindView(R.id.iv_member_icon)
    AppCompatImageView ivMemberIcon;
    @BindView(R.id.iv_member_txt)
    AppCompatImageView ivMemberTxt;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Field names differ from their ids: tvChargeTip is tv_charge_discount and tvValidate is
     * tv_validity.
     */
    @BindView(R.id.tv_charge_discount)
    TextView tvChargeTip;
    @BindView(R.id.tv_charge_num)
    TextView tvChargeNum;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_validity)
    TextView tvValidate;
    @BindView(R.id.tv_pay_member_rights)
    TextView tvPayMemberRights;
    @BindView(R.id.tv_discount_price_title)
    TextView tvDiscountPriceTitle;
    @BindView(R.id.layout_card)
    ConstraintLayout layoutCard;
    /**
     * container's id comes from the com.biz.http module's R, not the app's.
     */
    @BindView(com.biz.http.R.id.container)
    View container;
    public MemberBannerHolder(View itemView) {
        super(itemView);
        // Fields are filled here, before onBindView reads any of them.
        ButterKnife.bind(this, itemView);

    }
}
