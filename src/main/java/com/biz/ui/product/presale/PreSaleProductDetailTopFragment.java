/*
 * Shows the top section of a presale product detail page by letting the parent detail fragment
 * bind the product and then reworking that view for presale. bindProduct seeds the quantity
 * stepper and the shared SeckillCartViewModel count, swaps the normal price block for the presale
 * price and the struck-through market price, shows the expected delivery time, and starts a
 * countdown chosen by promotionStatus. Every stepper change goes through checkQuantity, which
 * keeps the count between the onset and limit quantities before writing it to the view model.
 * resetCountdown greys the countdown once it finishes.
 */
package com.biz.ui.product.presale;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.product.detail.fragment.ProductDetailTopNewFragment;
import com.biz.ui.product.seckill.SeckillCartViewModel;
import com.biz.util.DateUtils;
import com.biz.util.DialogUtil;
import com.biz.util.PriceFormatter;
import com.biz.util.DateUtils;
import com.sytelio.b2c.R;
import com.biz.util.NumberUtil;

public class PreSaleProductDetailTopFragment extends ProductDetailTopNewFragment {

    /**
     * Purchase count shared through the view model; only the initial seed in bindProduct and
     * in-range stepper values from checkQuantity write to it.
     */
    protected SeckillCartViewModel seckillCartViewModel;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched in onAttach so it already exists when bindProduct and the stepper listener use
        // it.
        seckillCartViewModel = initViewModel(SeckillCartViewModel.class, false,false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the regular detail-top layout, which bindProduct then reconfigures for presale.
        return inflater.inflate(R.layout.fragment_product_detail_top_new_layout, container, false);
    }

    @Override
    protected void bindProduct(ProductEntity entity) {
        // The parent binds first and everything below overrides its visibility and text, so this
        // call must stay ahead of them.
        super.bindProduct(entity);

        // The starting quantity is 0 when limitPurchaseQuantity is 0 or less, else the onset
        // quantity if one is set, else 1. With limit 5 and onset 2 it is 2; with limit 5 and onset
        // 0 it is 1. The view and the view model are set together so they agree.
        if (entity.limitPurchaseQuantity <= 0){
            holder.mNumberView.setNumber(0);
            seckillCartViewModel.setCount(0);
        }else if (entity.limitOnsetPurchaseQuantity > 0){
            holder.mNumberView.setNumber(entity.limitOnsetPurchaseQuantity);
            seckillCartViewModel.setCount(entity.limitOnsetPurchaseQuantity);
        }else{
            holder.mNumberView.setNumber(1);
            seckillCartViewModel.setCount(1);
        }

        holder.mLayoutPayMember.setVisibility(View.GONE);
        holder.mLayoutPrice.setVisibility(View.GONE);

        holder.mLayoutActivityTitle.setBackgroundResource(R.drawable.shape_presell_top_gradient_bg);

        holder.mLayoutActivity.setVisibility(View.VISIBLE);
        holder.mActivityPrice.setText(PriceFormatter.formatPrice(NumberUtil.toLong(entity.promotionPrice)));

        holder.mActivityTop1.setText("(预售价)");

        holder.mActivityTop2.setText(PriceFormatter.formatPrice(NumberUtil.toLong(entity.marketPrice)));
        holder.mActivityTop2.getPaint().setFlags(holder.mActivityTop2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        StringBuffer sb = new StringBuffer();
        // Date and time are formatted separately from the same deliverTime and joined with a dash.
        sb.append("预计发货时间：").append(DateUtils.format(entity.deliverTime, "yyyy.MM.dd"))
                .append("-").append(DateUtils.format(entity.deliverTime, "HH:mm:ss"));

        holder.mActivityBottom.setText(sb.toString());

        // The whole countdown and spec block runs only when the layout provides mTvCountTime.
        if (holder.mTvCountTime != null) {
            holder.mTvCountTime.setVisibility(View.VISIBLE);
            long residueTime = 0;
            String title = "";
            boolean enabled = false;
            // NOT_START counts down to the start and stays disabled. HAS_STARTED counts down to
            // the end and is enabled. Any other value, null included, hides the countdown with 0
            // remaining.
            if ("NOT_START".equals(entity.promotionStatus)){
                residueTime = entity.leftStartTimeMillisecond;
                title = "距开始还剩";
            }else if ("HAS_STARTED".equals(entity.promotionStatus)) {
                residueTime = entity.leftEndTimeMillisecond;
                enabled = true;
                title = "距结束还剩";
            }else{
                residueTime = 0;
                holder.mTvCountTime.setVisibility(View.GONE);
                title = "活动已结束";
            }

            if (holder.mSpecLayout != null){
                holder.mSpecLayout.setVisibility(View.VISIBLE);
                holder.mNumberView.setVisibility(View.VISIBLE);

                holder.mSpecView.setVisibility(View.GONE);
                holder.mTvSpec.setText("规格：瓶");
                // The stepper is always shown but can only be changed when productStatus is
                // IMMEDIATELY_BUY.
                if ("IMMEDIATELY_BUY".equals(entity.productStatus)){
                    holder.mNumberView.setEnabled(true);
                }else{
                    holder.mNumberView.setEnabled(false);
                }

                holder.mNumberView.attachListener(number -> checkQuantity(entity, number), false);
            }


            holder.mLayoutActivityRight.setBackgroundColor(getColor(R.color.color_ffe6e6));
            holder.mTvCountTitle.setTextColor(getColor(enabled ? R.color.color_ff335d : R.color.color_999999));
            holder.mTvCountTitle.setText(title);
            // The countdown starts next and targets entity.getTs() plus the remaining
            // milliseconds, so ts 1,000,000 with 60,000 left targets 1,060,000; on finishing it
            // calls resetCountdown.
            holder.mTvCountTime.setEnabled(enabled);

            //活动结束时,设置不可点击,文字颜色设置为#999999
            holder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), entity.getTs() + residueTime, () -> resetCountdown());

            if (holder.mSpaceLine != null){
                holder.mSpaceLine.setVisibility(View.GONE);
            }

            // Hides parent sections that presale does not use: product type, coupons, discount
            // and, when present, the open-VIP layout.
            holder.mLayoutProductType.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);
            holder.mLayoutDiscount.setVisibility(View.GONE);

            if (holder.layoutOpenVip != null){
                holder.layoutOpenVip.setVisibility(View.GONE);
            }

        }

    }

    /**
     * With limit 5 and onset 2: 7 shows a dialog and resets the stepper to 5, 1 shows a dialog and
     * resets it to 2, and 3 is stored. The two reset branches update only the view, not the view
     * model.
     */
    private void checkQuantity(ProductEntity entity,int number) {
        if (number > entity.limitPurchaseQuantity){
            DialogUtil.showCustomDialog(
                getContext(),
                "您所购买的商品已达到限购数量",
                null,
                getString(R.string.text_confirm),
                null,
                null
            );

            holder.mNumberView.setNumber(entity.limitPurchaseQuantity > entity.limitOnsetPurchaseQuantity ? entity.limitPurchaseQuantity :  entity.limitOnsetPurchaseQuantity);
        }else if (number < entity.limitOnsetPurchaseQuantity){
            DialogUtil.showCustomDialog(
                getContext(),
                "购买数量最少为"+ entity.limitOnsetPurchaseQuantity,
                null,
                getString(R.string.text_confirm),
                null,
                null
            );

            holder.mNumberView.setNumber(entity.limitOnsetPurchaseQuantity);
        }else{
            seckillCartViewModel.setCount(number);
        }
    }

    /**
     * Puts the countdown into its ended look without changing the title text.
     */
    private void resetCountdown() {
        holder.mTvCountTime.setEnabled(false);
        holder.mTvCountTitle.setTextColor(getColor(R.color.color_999999));
    }

    /**
     * The empty override keeps the parent's spec rendering from running, since bindProduct sets
     * the spec text itself.
     */
    @Override
    protected void updateSpecView(String info) {
    }
}
