/*
 * Sets up the cut-price (auction) variant of the product detail header by reusing the parent's
 * layout and view holder, then overriding what bindProduct shows. After the parent binds the
 * product, it starts the quantity at 1 or 0 depending on the purchase limit, shows the activity
 * block with promotion price and cut amount, and runs a countdown whose target depends on
 * promotionStatus. The chosen quantity is stored in a SeckillCartViewModel created in onAttach.
 * Stepper changes go through onQuantityChanged, which caps them at limitPurchaseQuantity.
 */
package com.biz.ui.product.cutprice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.product.detail.fragment.ProductDetailTopNewFragment;
import com.biz.ui.product.seckill.SeckillCartViewModel;
import com.biz.util.DialogUtil;
import com.biz.util.PriceFormatter;
import com.biz.util.DateUtils;
import com.sytelio.b2c.R;
import com.biz.util.NumberUtil;
import com.biz.util.ToastUtils;

public class CutPriceProductDetailTopFragment extends ProductDetailTopNewFragment {
    protected SeckillCartViewModel seckillCartViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach, which runs before any binding, so bindProduct can always write the
        // starting count.
        seckillCartViewModel = initViewModel(SeckillCartViewModel.class, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail_top_new_layout, container, false);
    }

    @Override
    protected void bindProduct(ProductEntity product) {
        super.bindProduct(product);
        // A positive limit starts the stepper and stored count at 1; a limit of zero or less
        // leaves both at 0.
        if (product.limitPurchaseQuantity > 0) {
            holder.mNumberView.setNumber(1);
            seckillCartViewModel.setCount(1);
        } else {
            holder.mNumberView.setNumber(0);
            seckillCartViewModel.setCount(0);
        }

        holder.mLayoutPayMember.setVisibility(View.GONE);
        holder.mLayoutPrice.setVisibility(View.GONE);
        holder.mLayoutActivityTitle.setBackgroundResource(R.drawable.shape_cutprice_top_gradient_bg);
        holder.mLayoutActivity.setVisibility(View.VISIBLE);
        holder.mActivityPrice.setText(PriceFormatter.formatPrice(NumberUtil.toLong(product.promotionPrice)));
        holder.mActivityTop1.setText("(竞拍价)");
        holder.mActivityBottom.setText("已降价：" + PriceFormatter.formatPrice(NumberUtil.toLong(product.cutPrice)));
        if (holder.mTvCountTime != null) {
            holder.mTvCountTime.setVisibility(View.VISIBLE);
            // Stays 0 for any status other than NOT_START or HAS_STARTED, so the countdown target
            // is just product.getTs().
            long ts = 0;
            String prefix;
            boolean isStart = false;
            if ("NOT_START".equals(product.promotionStatus)) {
                ts = product.leftStartTimeMillisecond;
                prefix = "距开始还剩";
            } else if ("HAS_STARTED".equals(product.promotionStatus)) {
                ts = product.leftEndTimeMillisecond;
                prefix = "距结束还剩";
                isStart = true;
            } else {
                prefix = "活动已结束";
            }
            if (holder.mSpecLayout != null) {
                holder.mSpecLayout.setVisibility(View.VISIBLE);
                holder.mNumberView.setVisibility(View.VISIBLE);
                holder.mSpecView.setVisibility(View.GONE);
                holder.mTvSpec.setText("规格：瓶");
                // Only IMMEDIATELY_BUY products get an enabled stepper; any other status,
                // including null, disables it.
                if ("IMMEDIATELY_BUY".equals(product.productStatus)) {
                    holder.mNumberView.setEnabled(true);
                } else {
                    holder.mNumberView.setEnabled(false);
                }
                // The lambda captures this product, so limit checks use the limit of the product
                // bound last.
                holder.mNumberView.setValueChangeListener((number) -> {
                    onQuantityChanged(product, number);
                });
            }
            holder.mLayoutActivityRight.setBackgroundColor(getColor(R.color.color_ffe6e6));
            // A running sale shows the title in the highlight color; not-started and ended states
            // show it in grey.
            holder.mTvCountTitle.setTextColor(getColor(isStart ? R.color.color_ff335d : R.color.color_999999));
            holder.mTvCountTitle.setText(prefix);
            holder.mTvCountTime.setEnabled(isStart);
            // The end time is the product timestamp plus the remaining milliseconds, e.g. getTs
            // 1,000,000 with leftEndTimeMillisecond 60,000 gives 1,060,000; when it runs out,
            // resetCountdownStyle greys the display.
            holder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), product.getTs() + ts, () -> resetCountdownStyle());
            holder.mSpaceLine.setVisibility(View.GONE);
            holder.mLayoutProductType.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);
            holder.mLayoutDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * A no-op, so this header keeps the fixed spec label set in bindProduct.
     */
    @Override
    protected void updateSpecView(String specText) {
        //不需要实现
    }

    private void onQuantityChanged(ProductEntity product, int number) {
        // With a limit of 3, picking 4 shows the toast and puts the stepper back to 3; the stored
        // count is not updated in this branch and keeps the last accepted value.
        if (number > product.limitPurchaseQuantity) {
            ToastUtils.showShort(getContext(), "您所购买的商品已达到限购数量");
            holder.mNumberView.setNumber(product.limitPurchaseQuantity);
        } else {
            seckillCartViewModel.setCount(number);
        }
    }

    /**
     * Runs as the countdown's finish callback and gives the timer the same disabled grey look as a
     * sale that has not started.
     */
    private void resetCountdownStyle() {
        holder.mTvCountTime.setEnabled(false);
        holder.mTvCountTitle.setTextColor(getColor(R.color.color_999999));
    }

}
