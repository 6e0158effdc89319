/*
 * Builds one order group's section of the preview screen inside a vertical LinearLayout, which it
 * creates and adds to the given parent. bindData clears that layout and, if the group has a shop
 * order, stacks child holders in a fixed order: delivery, product, promotion, delay return,
 * delivery fee, integral and pay, with an 8dp transparent spacer between sections. Delivery
 * appears only for order type 1002. The other optional sections depend on the group or on fields
 * of the fragment's view model. Child holders are kept in fields so later calls, such as
 * onActivityResult, can reach them.
 */
package com.biz.ui.order.preview.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.ui.R;
import com.biz.ui.order.preview.base.delivery.PreviewDeliveryViewHolder;
import com.biz.util.DensityUtils;

public class PreviewGroupViewHolder {

    private LinearLayout mLinearLayout;
    protected PreviewDeliveryViewHolder mOrderDeliveryViewHolder;
    protected PreviewProductViewHolder mOrderProductViewHolder;
    protected PreviewPromotionViewHolder mPreviewPromotionViewHolder;
    protected PreviewIntegralViewHolder mPreviewIntegralViewHolder;
    protected PreviewDeliveryFeeViewHolder mPreviewDeliveryFeeViewHolder;
    public PreviewDelayReturnViewHolder mDelayReturnViewHolder;
    protected PreviewPayViewHolder mPreviewPayViewHolder;
    private BasePreviewFragment mFragment;

    /**
     * The container is added to the parent once, here; each bindData call only replaces its
     * children.
     */
    public PreviewGroupViewHolder(ViewGroup viewGroup, BasePreviewFragment fragment) {
        mFragment = fragment;
        mLinearLayout = new LinearLayout(viewGroup.getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.addView(mLinearLayout);
    }

    public void bindData(PreviewOrderInfo groupViewModel, int shopOrderType) {
        // Clearing first keeps a rebind from stacking a second copy of every section.
        mLinearLayout.removeAllViews();
        if (groupViewModel != null && groupViewModel.hasShopOrder()) {
            mLinearLayout.setVisibility(View.VISIBLE);

            // 订单类型为 1002 时显示配送方式
            if (shopOrderType == 1002) {
                // Only this section is placed above the product section, so it becomes the first
                // child of the container.
                mOrderDeliveryViewHolder = createDelivery(mLinearLayout, groupViewModel);
                addLine(mLinearLayout);
                mOrderDeliveryViewHolder.refresh();
            }
            mOrderProductViewHolder = createProduct(mLinearLayout, groupViewModel);
            // Cleared on every bind, so onActivityResult reaches a promotion holder only when the
            // current group shows promotions.
            mPreviewPromotionViewHolder = null;
            if (groupViewModel.isShowPromotion()) {
                addLine(mLinearLayout);
                mPreviewPromotionViewHolder = createPromotion(mLinearLayout, groupViewModel);
            }
            // The null check here does not cover the delivery-fee block below, which checks
            // getViewModel() again itself.
            if (mFragment.getViewModel() != null) {
                if (mFragment.getViewModel().delayCompensate != null) {
                    addLine(mLinearLayout);
                    // This holder is public and is only replaced when delayCompensate is set, so
                    // its view reflects the latest bind that had one.
                    mDelayReturnViewHolder = createDelayReturn(mLinearLayout, groupViewModel);
                    mDelayReturnViewHolder.bindData(mFragment.getViewModel().delayCompensate);
                }
            }
            // Shown only when the view model has a non-empty fee tip and the group delivers by
            // "STORE_TRANSPORT". A tip with any other deliver type, or a null or "" tip, adds
            // nothing.
            if (mFragment.getViewModel() != null && !TextUtils.isEmpty(mFragment.getViewModel().deliveryFeeTip)
                    && "STORE_TRANSPORT".equals(groupViewModel.getDeliverType())) {
                addLine(mLinearLayout);
                // Unlike the other sections, this one is built from the fragment's view model
                // instead of the group.
                mPreviewDeliveryFeeViewHolder = createDeliveryFee(mLinearLayout, mFragment.getViewModel());
                mPreviewDeliveryFeeViewHolder.bindData(mFragment.getViewModel().deliveryFeeTip
                        , mFragment.getViewModel().deliveryFee);
            }
            if (mFragment.getViewModel() != null) {
                if (mFragment.getViewModel().integralConsumePromotion != null) {
                    addLine(mLinearLayout);
                    mPreviewIntegralViewHolder = createIntegral(mLinearLayout, groupViewModel);
                    // Passes the promotion together with the current selection, so the section
                    // opens in the state already chosen.
                    mPreviewIntegralViewHolder.bindIntegral(mFragment.getViewModel().integralConsumePromotion,
                            mFragment.getViewModel().selectIntegralConsume
                    );
                }
            }
            // The pay section is always added, always last, and always after a spacer.
            addLine(mLinearLayout);
            mPreviewPayViewHolder = createPay(mLinearLayout);

            // Product, promotion and pay are bound only after every section view is already in the
            // container.
            mOrderProductViewHolder.bind();
            // The null check shows whether a promotion holder was made in this bind.
            if (mPreviewPromotionViewHolder != null) {
                mPreviewPromotionViewHolder.bindData();
            }

            mPreviewPayViewHolder.updatePayType();


        } else {
            // When there is no group or no shop order, only the container is hidden; the holder
            // fields are not reset.
            mLinearLayout.setVisibility(View.GONE);
        }
    }

    private void addLine(ViewGroup viewGroup) {
        View line = new View(viewGroup.getContext());
        // Full width and 8dp high, converted to pixels by DensityUtils.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8));
        line.setBackgroundColor(viewGroup.getResources().getColor(R.color.color_transparent));
        line.setLayoutParams(layoutParams);
        viewGroup.addView(line);
    }

    /**
     * Each create method inflates without attaching and then appends the view. The order of the
     * calls in bindData is therefore the order on screen.
     */
    protected PreviewDeliveryFeeViewHolder createDeliveryFee(ViewGroup parent, BasePreviewViewModel viewModel) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_delivery_fee_layout, parent, false);
        parent.addView(view);
        return new PreviewDeliveryFeeViewHolder(view, viewModel);
    }

    protected PreviewIntegralViewHolder createIntegral(ViewGroup parent, PreviewOrderInfo viewModel) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_intergral_layout, parent, false);
        parent.addView(view);
        return new PreviewIntegralViewHolder(view, mFragment);
    }

    protected PreviewDeliveryViewHolder createDelivery(ViewGroup parent, PreviewOrderInfo viewModel) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_delivery_layout, parent, false);
        parent.addView(view);
        return new PreviewDeliveryViewHolder(view, mFragment, viewModel);
    }

    protected PreviewProductViewHolder createProduct(ViewGroup parent, PreviewOrderInfo viewModel) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_product_layout, parent, false);
        parent.addView(view);
        PreviewProductViewHolder holder = new PreviewProductViewHolder(view, mFragment, viewModel);
        // Removes any drawables around the product title when the layout has a title view.
        if (holder.textTitle != null) {
            holder.textTitle.setCompoundDrawables(null, null, null, null);
        }
        return holder;
    }

    protected PreviewPromotionViewHolder createPromotion(ViewGroup parent, PreviewOrderInfo viewModel) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_promotion_layout, parent, false);
        parent.addView(view);
        return new PreviewPromotionViewHolder(view, mFragment, viewModel);
    }

    protected PreviewDelayReturnViewHolder createDelayReturn(ViewGroup parent, PreviewOrderInfo viewModel) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_delay_return_layout, parent, false);
        parent.addView(view);
        return new PreviewDelayReturnViewHolder(view, mFragment, viewModel);
    }


    protected PreviewPayViewHolder createPay(ViewGroup parent) {
        View view = mFragment.getLayoutInflater().inflate(R.layout.item_preview_pay_layout, parent, false);
        parent.addView(view);
        PreviewPayViewHolder holder = new PreviewPayViewHolder(view, mFragment);
        // Sets the explain row's subtitle ("view explanation") and makes the pay type and explain
        // rows transparent, so they blend with the group's background.
        holder.viewShowExplain.setSubTitleText("查看说明");
        holder.viewPayType.setBackgroundColor(holder.getColor(R.color.color_transparent));
        holder.viewShowExplain.setBackgroundColor(holder.getColor(R.color.color_transparent));
        return holder;
    }

    /**
     * Only the promotion section receives activity results, and only when the last bind created
     * one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPreviewPromotionViewHolder != null) {
            mPreviewPromotionViewHolder.onActivityResult(requestCode, resultCode, data);
        }
    }
}
