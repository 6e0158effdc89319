/*
 * Reads a SignPromotionEntity from the arguments and fills the title and content. The gift text is
 * points for a member-point gift, otherwise one line per coupon, otherwise the promotion's
 * description. Every close path calls onBackPressed, which removes this fragment with a fade-out.
 */
package com.biz.ui.user.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseFragment;
import com.biz.model.entity.sign.SignCouponEntity;
import com.biz.model.entity.sign.SignPromotionEntity;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * 领取成功: a pop-up over the screen (added at android.R.id.content) showing the gift just
 * received, "KEY_INFO" in the arguments: points or coupons. Back, the button or a tap outside
 * closes it.
 */
public class SignSuccessFragment extends BaseFragment implements BackPressHandler {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no "KEY_INFO", promotion is null and the layout keeps its own text.
        SignPromotionEntity promotion = getArguments() == null ? null : getArguments().getParcelable("KEY_INFO");
        TextView titleText = view.findViewById(R.id.tv_title);
        TextView contentText = view.findViewById(R.id.tv_content);
        if (promotion != null) {
            titleText.setText(promotion.promotionName);
            contentText.setText(describeGift(promotion));
        }
        // A tap on the root view itself, outside children that take their own clicks, closes the
        // pop-up.
        view.setOnClickListener(v -> onBackPressed());
        ViewClicks.clicks(view.findViewById(R.id.tv_confirm)).subscribe(o -> onBackPressed());
    }

    private String describeGift(SignPromotionEntity promotion) {
        // The constant comes first in equals, so a null giftType falls through to the coupon text.
        if (SignPromotionEntity.TYPE_MEMBER_POINT.equals(promotion.giftType)) {
            return getString(R.string.text_sign_gift_points, promotion.pointQuantity);
        }
        // One line per coupon, with " x" and the quantity when one is set; e.g. "A" with quantity
        // 2 and "B" with none give "A x2\nB".
        StringBuilder sb = new StringBuilder();
        if (promotion.giftCoupons != null) {
            for (SignCouponEntity coupon : promotion.giftCoupons) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(coupon.typeName);
                if (coupon.quantity != null) {
                    sb.append(" x").append(coupon.quantity);
                }
            }
        }
        // With no coupons the promotion's description is used instead, which may itself be null.
        return sb.length() > 0 ? sb.toString() : promotion.promotionDescription;
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            // No enter animation; the exit uses the fade from the http module's resources, and
            // commitAllowingStateLoss lets the removal go through after state is saved.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
        return true;
    }
}
