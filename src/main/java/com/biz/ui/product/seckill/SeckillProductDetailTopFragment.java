/*
 * Binds a flash-sale product onto the shared product-detail top layout. It hides the member, VIP,
 * coupon, delivery and discount sections and shows the sale price over a struck-through market
 * price. bindProduct seeds the quantity picker and the SeckillCartViewModel count. When the
 * countdown view exists, it also picks a countdown target from promotionStatus and wires the
 * quantity listener. onQuantityChanged caps user input at the smaller of the purchase limit and
 * stock, and onCountdownEnd greys out the timer. seckillCartViewModel is created in onAttach, so it
 * exists before any bind.
 */
package com.biz.ui.product.seckill;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.product.detail.fragment.ProductDetailTopNewFragment;
import com.biz.util.DialogUtil;
import com.biz.util.PriceFormatter;
import com.biz.util.DateUtils;
import com.sytelio.b2c.R;
import com.biz.util.NumberUtil;

public class SeckillProductDetailTopFragment extends ProductDetailTopNewFragment {

    /**
     * Count holder shared by bindProduct and onQuantityChanged; it is null until onAttach runs.
     */
    protected SeckillCartViewModel seckillCartViewModel;

    /**
     * Left empty so spec options from the base class are not shown; bindProduct hides mSpecView
     * and writes a fixed spec label instead.
     */
    @Override
    protected void updateSpecView(String specOptions) {
    }

    @Override
    protected void bindProduct(ProductEntity product) {
        super.bindProduct(product);
        // Starts at one item when a purchase limit exists; a limit of zero or less starts both the
        // picker and the count at zero.
        if (product.limitPurchaseQuantity > 0) {
            holder.mNumberView.setNumber(1);
            seckillCartViewModel.setCount(1);
        }else{
            holder.mNumberView.setNumber(0);
            seckillCartViewModel.setCount(0);
        }

        holder.mLayoutPayMember.setVisibility(View.GONE);
        holder.mLayoutPrice.setVisibility(View.GONE);

        holder.mLayoutActivityTitle.setBackgroundResource(R.drawable.shape_seckill_top_gradient_bg);
        holder.mLayoutActivity.setVisibility(View.VISIBLE);
        holder.mActivityPrice.setText(PriceFormatter.formatPrice(NumberUtil.toLong(product.promotionPrice)));
        holder.mActivityTop1.setText("(秒杀价)");
        holder.mActivityBottom.setText(PriceFormatter.formatPrice(NumberUtil.toLong(product.marketPrice)));
        holder.mActivityBottom.getPaint().setFlags(holder.mActivityBottom.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.layoutOpenVip.setVisibility(View.GONE);

        // The whole countdown and quantity section runs only when the layout provides
        // mTvCountTime.
        if (holder.mTvCountTime != null) {//倒计时
            holder.mTvCountTime.setVisibility(View.VISIBLE);
            String msg = "";
            long timeMillis = 0;
            boolean isStarted = false;
            // Any status other than NOT_START and HAS_STARTED falls to the ended branch with zero
            // remaining time and isStarted false.
            if ("NOT_START".equals(product.promotionStatus)) {//未开始
                timeMillis = product.leftStartTimeMillisecond ;
                isStarted = false;
                msg = "距开始还剩";
            } else if ("HAS_STARTED".equals(product.promotionStatus)) {//已经开始
                timeMillis = product.leftEndTimeMillisecond;
                isStarted = true;
                msg = "距结束还剩";
            } else {
                msg = "活动已结束";
                timeMillis = 0;
            }

            if(holder.mSpecLayout != null){
                holder.mSpecLayout.setVisibility(View.VISIBLE);
                holder.mNumberView.setVisibility(View.VISIBLE);
                holder.mSpecView.setVisibility(View.GONE);
                holder.mTvSpec.setText("规格：瓶");

                // Only IMMEDIATELY_BUY lets the user change the quantity; every other product
                // status disables the picker.
                if("IMMEDIATELY_BUY".equals(product.productStatus)){
                    holder.mNumberView.setEnabled(true);
                }else{
                    holder.mNumberView.setEnabled(false);
                }
                holder.mNumberView.setValueChangeListener(quantity -> onQuantityChanged(product, quantity));
            }

            holder.mLayoutActivityRight.setBackgroundColor(getColor(R.color.color_ffe6e6));
            // The title is red only while the sale is running; the not-started and ended states
            // both use grey.
            holder.mTvCountTitle.setTextColor(getColor(isStarted ? R.color.color_ff335d : R.color.color_999999));
            holder.mTvCountTitle.setText(msg);
            holder.mTvCountTime.setEnabled(isStarted);
            // Counts from the local current time to product.getTs() plus the remaining millis. For
            // example, ts 1,000,000 with leftEndTimeMillisecond 60,000 ends at 1,060,000, and the
            // ended case targets ts itself.
            holder.mTvCountTime.start(DateUtils.getCurrentTime(getContext()), product.getTs() + timeMillis, this::onCountdownEnd);
            holder.mLayoutProductDelivery.setVisibility(View.GONE);
            holder.mLayoutProductType.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);
            holder.mLayoutDiscount.setVisibility(View.GONE);
            holder.mTvVipPrice.setVisibility(View.GONE);
            holder.mIvVipIcon.setVisibility(View.GONE);
            holder.layoutGiveBack.setVisibility(View.GONE);
        }


    }
    /**
     * With a limit of 5 and stock 3, max is 3. Entering 4 shows the out-of-stock text, because
     * stock is below the limit, and resets the picker to 3. When stock is at least the limit, the
     * dialog says the limit is reached instead. A limit of 0 makes max 0, so any positive entry is
     * rejected. Only quantities within max reach setCount here.
     */
    private void onQuantityChanged(ProductEntity product, int quantity) {
        int max = Math.min(product.limitPurchaseQuantity,product.stock);
        if(quantity > max){
            //弹窗提示
            DialogUtil.showCustomDialog(getContext(), 
                    product.stock >= product.limitPurchaseQuantity ? "您所购买的商品已达到限购数量" : "库存不足",
                    null, 
                    getString(R.string.text_confirm), 
                    null, 
                    null);
            holder.mNumberView.setNumber(max);
        }else {
            seckillCartViewModel.setCount(quantity);
        }


    }

    /**
     * 倒计时结束
     */
    private void onCountdownEnd() {
        // Gives the same look as the not-started state in bindProduct: a disabled timer and a grey
        // title.
        holder.mTvCountTime.setEnabled(false);
        holder.mTvCountTitle.setTextColor(getColor(R.color.color_999999));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the view exists, so the view model is ready when bindProduct first uses it.
        seckillCartViewModel = initViewModel(SeckillCartViewModel.class, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail_top_new_layout, container, false);
    }
}
