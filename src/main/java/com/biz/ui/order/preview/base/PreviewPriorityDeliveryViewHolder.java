/*
 * Binds the priority-delivery row of the order preview and styles it by the customer's member
 * type. bindDelivery picks one of three layouts: a VIP card with a Glide-loaded rounded background
 * and a fixed check icon; a paid-member card whose checkbox writes the choice into the entity's
 * priorityDeliveryFlag; or a normal card whose row tap opens the member sign-up fragment over the
 * activity content. The constructor binds the views with ButterKnife.
 */
package com.biz.ui.order.preview.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseActivity;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.PriorityDeliveryEntity;
import com.biz.ui.user.member.MemberPlusOpenFragment;
import com.biz.util.DensityUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytelio.b2c.R;

/**
 * 优先配送
 */
public class PreviewPriorityDeliveryViewHolder extends BaseViewHolder {
    @BindView(R.id.group_normal)
    Group groupNormal;
    /**
     * This checkbox id comes from the com.biz.http R class, not the app's own.
     */
    @BindView(com.biz.http.R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.layout_pay_member)
    ConstraintLayout layoutPayMember;
    @BindView(R.id.tv_pay_member_rights)
    TextView tvPayMemberRights;
    @BindView(R.id.iv_svip_check)
    AppCompatImageView ivSVipCheck;

    public PreviewPriorityDeliveryViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * The row click listener is cleared first, and only the normal-member branch adds a click
     * handler back. A memberNewType not listed leaves the views as an earlier bind set them, and a
     * null type throws, as a switch on a null String does.
     */
    public void bindDelivery(PriorityDeliveryEntity deliveryEntity) {
        itemView.setOnClickListener(null);
        switch (deliveryEntity.memberNewType) {
            case "VIP_MEMBER":
                // The bitmap arrives asynchronously and becomes the card background once loaded,
                // center-cropped and rounded to 8 dp corners.
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        layoutPayMember.setBackground(new BitmapDrawable(getActivity().getResources(), bitmap));
                    }
                };
                Glide.with(layoutPayMember)
                        .asBitmap()
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F))))
                        .load(R.drawable.icon_vip_member_bg)
                        .into(target);


                groupNormal.setVisibility(View.GONE);

                tvPayMemberRights.setText(deliveryEntity.priorityDeliveryTitle);
                tvPayMemberRights.setTextColor(getColor(R.color.color_ffe9d6));
                tvPayMemberRights.getPaint().setFakeBoldText(true);
                tvPayMemberRights.setTextSize(14);

                // VIP rows show a fixed check icon instead of a checkbox, so they offer no choice.
                checkBox.setVisibility(View.GONE);
                ivSVipCheck.setVisibility(View.VISIBLE);
                break;

            case "PAID_MEMBER":
                layoutPayMember.setBackgroundResource(R.drawable.icon_pay_member_bg);

                groupNormal.setVisibility(View.GONE);

                tvPayMemberRights.setText(deliveryEntity.priorityDeliveryTitle);
                tvPayMemberRights.setTextColor(getColor(R.color.color_703600));
                tvPayMemberRights.getPaint().setFakeBoldText(true);
                tvPayMemberRights.setTextSize(14);

                checkBox.setVisibility(View.VISIBLE);
                // Example: a count of 3 shows the text 本月剩余可享3次.
                checkBox.setText("本月剩余可享" + deliveryEntity.priorityDeliveryCount + "次");
                checkBox.setChecked(deliveryEntity.priorityDeliveryFlag);
                // The ticked state is written back into the entity, so the choice is read from the
                // model, not from the view.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    deliveryEntity.priorityDeliveryFlag = isChecked;
                });

                ivSVipCheck.setVisibility(View.GONE);
                break;

            // These four member types share the upsell layout, with smaller regular-weight text
            // and no selection control.
            case "NORMAL_MEMBER":// "普通客户",
            case "PAN_MEMBER":// "泛会员",
            case "ABNORMAL_MEMBER":// "异常会员",
            case "INTERNAL_STAFF_MEMBER": // "内部员工"
                layoutPayMember.setBackgroundResource(R.drawable.icon_pay_member_bg);

                groupNormal.setVisibility(View.VISIBLE);

                tvPayMemberRights.setText(deliveryEntity.priorityDeliveryTitle);
                tvPayMemberRights.setTextColor(getColor(R.color.color_703600));
                tvPayMemberRights.getPaint().setFakeBoldText(false);
                tvPayMemberRights.setTextSize(12);

                checkBox.setVisibility(View.GONE);
                ivSVipCheck.setVisibility(View.GONE);

                ViewClicks.clicks(itemView).subscribe(aVoid -> {
                    openMemberPage(aVoid);
                });
                break;
        }
    }

    /**
     * Adds MemberPlusOpenFragment over the activity's content view with fade animations, tagged
     * with PreviewPayTypeFragment's class name. commitAllowingStateLoss lets the commit run even
     * after state is saved, at the cost of losing it on restore. The holder's activity must be a
     * BaseActivity.
     */
    private void openMemberPage(Object aVoid) {
        MemberPlusOpenFragment fragment = new MemberPlusOpenFragment();
        ((BaseActivity)getActivity()).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in,com.biz.http.R.anim.alpha_out,com.biz.http.R.anim.alpha_in,com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment, PreviewPayTypeFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
