/*
 * Binds each CouponEntity to a coupon row, showing its formatted value and unit, name and validity
 * range. A to-use button and a channel tag are chosen from the coupon's isShow flag, its channel
 * and its promotion type. Tapping to-use opens CouponProductListFragment with the row's coupon
 * under "KEY_INFO".
 */
package com.biz.ui.user.coupon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.biz.model.entity.CouponEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.DateUtils;
import com.biz.widget.CouponView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class CouponAdapter extends BaseQuickAdapter<CouponEntity, BaseViewHolder> {
    public CouponAdapter() {
        super(R.layout.item_discount_coupon_unused_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponEntity item) {
        AppCompatTextView tvValue = (AppCompatTextView) helper.getView(R.id.tv_value);
        TextView tvUnit = (TextView) helper.getView(R.id.tv_unit);

        tvValue.setText(CouponView.formatValueText(item.faceValue, item.promotionTypeCode));
        tvUnit.setText(CouponView.getUnit(item.promotionTypeCode));

        TextView tvPriceTag = helper.getView(R.id.tv_price_tag);
        // When CouponView's unit is "元", the separate unit text is hidden and the price tag view
        // is shown instead; any other unit shows the unit text.
        if (TextUtils.equals("元", CouponView.getUnit(item.promotionTypeCode))) {
            tvUnit.setVisibility(View.GONE);
            tvPriceTag.setVisibility(View.VISIBLE);
        } else {
            tvUnit.setVisibility(View.VISIBLE);
            tvPriceTag.setVisibility(View.GONE);
        }

        TextView useTipTextView = helper.getView(R.id.text_use_tip);
        // The null checks let binding go on when the layout has no such view.
        if (useTipTextView != null) {
            // Cleared on every bind so a recycled row never keeps text from an earlier coupon.
            useTipTextView.setText("");
        }

        helper.setText(R.id.text_title, item.couponName != null ? item.couponName : "");

        TextView orderTime = helper.getView(R.id.text_time);
        if (orderTime != null) {
            // Both dates use the pattern yyyy.MM.dd and are joined by a hyphen into one start-end
            // range.
            orderTime.setText(String.format("%s-%s", DateUtils.format(item.effDate, "yyyy.MM.dd"), DateUtils.format(item.expDate, "yyyy.MM.dd")));
        }

        // Both branches below apply the same rules; only whether the depot code is empty selects
        // between them.
        if (TextUtils.isEmpty(item.specialDepotCode)) {
            // A coupon whose isShow is false gets no to-use button, and its channel tag shows
            // "未生效".
            if (!item.isShow) {
                //未生效
                helper.setGone(R.id.tv_to_use, false);
                helper.setText(R.id.tv_channel_tag, "未生效");
                helper.setGone(R.id.tv_channel_tag, true);
            } else {
                helper.setText(R.id.tv_to_use, "去使用");
                // The button's visibility depends on couponChannel being non-null and containing
                // "APP", and on the type not being GIFT. A null channel counts as not allowed
                // online.
                if (item.couponChannel != null && item.couponChannel.contains("APP") && !"GIFT".equals(item.promotionTypeCode)) {
                    //是否允许线上使用，null不允许
                    helper.setGone(R.id.tv_to_use, true);
                } else {
                    helper.setGone(R.id.tv_to_use, false);
                }
                // The tag is hidden when couponButtonDesc is empty; otherwise it shows that text.
                if (TextUtils.isEmpty(item.couponButtonDesc)) {
                    helper.setGone(R.id.tv_channel_tag, false);
                } else {
                    helper.setText(R.id.tv_channel_tag, item.couponButtonDesc);
                    helper.setGone(R.id.tv_channel_tag, true);
                }
            }

        } else {
            if (!item.isShow) {
                helper.setGone(R.id.tv_to_use, false);
                helper.setText(R.id.tv_channel_tag, "未生效");
                helper.setGone(R.id.tv_channel_tag, true);
            } else {
                helper.setText(R.id.tv_to_use, "去使用");
                if (item.couponChannel != null && item.couponChannel.contains("APP") && !"GIFT".equals(item.promotionTypeCode)) {
                    helper.setGone(R.id.tv_to_use, true);
                } else {
                    helper.setGone(R.id.tv_to_use, false);
                }
                if (TextUtils.isEmpty(item.couponButtonDesc)) {
                    helper.setGone(R.id.tv_channel_tag, false);
                } else {
                    helper.setText(R.id.tv_channel_tag, item.couponButtonDesc);
                    helper.setGone(R.id.tv_channel_tag, true);
                }
            }
        }

        // A new click subscription is made on each bind and captures this row's item. The row's
        // context is cast to Activity so the product list can be started.
        ViewClicks.clicks(helper.getView(R.id.tv_to_use))
                .subscribe(o -> {
                    ActivityRouter
                            .create().putExtra("KEY_INFO", item)
                            .startFragment((Activity) helper.itemView.getContext(), CouponProductListFragment.class);
                });
    }
}
