/*
 * Builds the order preview's list of cards. It adds its own vertical LinearLayout to the given
 * parent and, on each bind, clears it and inflates one view holder per section for the current
 * PreviewOrderInfo. Sections come in a fixed order (delivery, products, priority delivery,
 * promotion, order promotion, integral, wallet, pay), with an 8dp transparent spacer between them,
 * and most appear only when their data or type code calls for them. After all views are added, the
 * product, promotion, order-promotion and pay holders are bound; activity results go only to the
 * promotion holder.
 */
package com.biz.ui.order.preview.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.api.UserManager;

import com.biz.ui.order.preview.base.delivery.PreviewDeliveryViewHolder;
import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class PreviewSectionsBuilder {

    /**
     * Supplies the layout inflater and view model, and is passed to most holders.
     */
    private BasePreviewFragment fragment;
    /**
     * The builder's own section container, so bind can clear it without touching the parent's
     * other children.
     */
    private LinearLayout container;

    protected PreviewDeliveryViewHolder deliveryHolder;
    protected PreviewProductViewHolder productHolder;
    protected PreviewPriorityDeliveryViewHolder priorityDeliveryHolder;
    protected PreviewPayViewHolder payHolder;
    protected PreviewIntegralViewHolder integralHolder;
    protected PreviewWalletViewHolder walletHolder;
    protected PreviewPromotionViewHolder promotionHolder;
    protected PreviewOrderPromotionViewHolder orderPromotionHolder;

    public PreviewSectionsBuilder(ViewGroup container, BasePreviewFragment fragment) {
        this.fragment = fragment;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the sections fill the width
        // and stack to their natural height.
        this.container = new LinearLayout(container.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        container.addView(this.container);
    }

    private void addSpacer(ViewGroup container) {
        // 8dp converted to pixels for the current screen density.
        int spaceHeight = DensityUtils.dp2px(8.0F);
        View spaceView = new View(container.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, spaceHeight);

        spaceView.setBackgroundColor(container.getResources().getColor(R.color.color_transparent));
        spaceView.setLayoutParams(params);
        container.addView(spaceView);
    }

    public void bind(PreviewOrderInfo previewDataSource, int typeCode) {
        // Clearing first lets bind run again on new data without stacking sections twice.
        // promotionHolder is reset so onActivityResult never reaches a holder whose view was
        // removed.
        container.removeAllViews();
        promotionHolder = null;
        // A missing info object or shop order hides the whole container instead of showing empty
        // sections.
        if (previewDataSource != null && previewDataSource.hasShopOrder()) {
            container.setVisibility(View.VISIBLE);
            // The delivery section is shown only for type code 1002 and is refreshed as soon as it
            // is created.
            if (typeCode == 1002) {
                deliveryHolder = createDeliveryHolder(container, previewDataSource);
                addSpacer(container);
                deliveryHolder.refresh();
            }
            productHolder = createProductHolder(container, previewDataSource);
            // 以下会员类型不展示加急送达
            if (previewDataSource.getMemberTypeDeliveryVo() != null &&
                    (! TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "FRANCHISEE_MEMBER"))
                    && (!TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "NORMAL_MEMBER"))
                    && (!TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "ABNORMAL_MEMBER"))
                    && (!TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAN_MEMBER"))
                    && (!TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "INTERNAL_STAFF_MEMBER"))
                    && (!TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "SVIP_MEMBER"))
            ) {

                addSpacer(container);
                priorityDeliveryHolder = createPriorityDeliveryHolder(container);
                priorityDeliveryHolder.bindDelivery(previewDataSource.getMemberTypeDeliveryVo());
            }
            // The promotion section follows isShowPromotion, which asks PreviewMessageHelper
            // whether the preview is ready.
            if (previewDataSource.isShowPromotion()) {
                addSpacer(container);
                promotionHolder = createPromotionHolder(container, previewDataSource);
            }

            // The order-promotion and integral sections depend on view-model state rather than on
            // the order info; the integral holder is bound right away with the current consumption
            // choice.
            if (fragment.getViewModel() != null&& fragment.getViewModel().orderPromotionGifts != null){
                addSpacer(container);
                orderPromotionHolder = createOrderPromotionHolder(container, fragment.getViewModel(), previewDataSource);
            }

            if (fragment.getViewModel() != null && fragment.getViewModel().integralConsumePromotion != null) {
                addSpacer(container);
                integralHolder = createIntegralHolder(container, previewDataSource);
                integralHolder.bindIntegral(fragment.getViewModel().integralConsumePromotion, fragment.getViewModel().selectIntegralConsume);
            }
            // The wallet section is added at most once, only for type code 1001 and only when
            // WALLET is among the supported payment ways.
            if (typeCode == 1001) {
                ArrayList<String> paymentTypes = fragment.getViewModel().getSupportPaymentWays();
                if (paymentTypes != null) {
                    for (String paymentType : paymentTypes) {
                        if (TextUtils.equals(paymentType, "WALLET")) {
                            addSpacer(container);
                            walletHolder = createWalletHolder(container, previewDataSource);
                            walletHolder.refreshWalletState();
                            break;
                        }
                    }
                }
            }
            // The pay section is always added, and always last.
            addSpacer(container);
            payHolder = createPayHolder(container);

            // These binds run only after every section view is in the container.
            productHolder.bind();
            if (promotionHolder != null) {
                promotionHolder.bindData();
            }
            if (orderPromotionHolder != null) {
                orderPromotionHolder.refreshPromotion();
            }
            payHolder.updatePayType();
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Each create method inflates its layout without attaching it, appends it to the container and
     * wraps it in a holder, so a section's position follows the call order in bind. Subclasses can
     * override these methods to swap layouts or holders.
     */
    protected PreviewDeliveryViewHolder createDeliveryHolder(ViewGroup container, PreviewOrderInfo previewDataSource) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_delivery_layout, container, false);
        container.addView(view);
        return new PreviewDeliveryViewHolder(view, fragment, previewDataSource);
    }

    protected PreviewIntegralViewHolder createIntegralHolder(ViewGroup container, PreviewOrderInfo previewDataSource) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_intergral_layout, container, false);
        container.addView(view);
        return new PreviewIntegralViewHolder(view, fragment);
    }

    public PreviewProductViewHolder createProductHolder(ViewGroup container, PreviewOrderInfo previewDataSource) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_order_detail_goods_layout, container, false);
        container.addView(view);
        return new PreviewProductViewHolder(view, fragment, previewDataSource);
    }

    protected PreviewOrderPromotionViewHolder createOrderPromotionHolder(ViewGroup container, BasePreviewViewModel viewModel, PreviewOrderInfo previewDataSource) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_order_promotion_layout, container, false);
        container.addView(view);
        return new PreviewOrderPromotionViewHolder(view, fragment, viewModel, previewDataSource);
    }

    protected PreviewPayViewHolder createPayHolder(ViewGroup container) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_pay_layout, container, false);
        container.addView(view);
        PreviewPayViewHolder payHolder = new PreviewPayViewHolder(view, fragment);
        // The pay section's subtitle text and transparent backgrounds are set here, not in the
        // layout.
        payHolder.viewShowExplain.setSubTitleText("查看说明");
        payHolder.viewPayType.setBackgroundColor(payHolder.getColor(R.color.color_transparent));
        payHolder.viewShowExplain.setBackgroundColor(payHolder.getColor(R.color.color_transparent));
        return payHolder;
    }

    protected PreviewPriorityDeliveryViewHolder createPriorityDeliveryHolder(ViewGroup container) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_priority_delivery_layout, container, false);
        container.addView(view);
        return new PreviewPriorityDeliveryViewHolder(view);
    }

    protected PreviewPromotionViewHolder createPromotionHolder(ViewGroup container, PreviewOrderInfo previewDataSource) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_promotion_layout, container, false);
        container.addView(view);
        return new PreviewPromotionViewHolder(view, fragment, previewDataSource);
    }

    protected PreviewWalletViewHolder createWalletHolder(ViewGroup container, PreviewOrderInfo previewDataSource) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_preview_wallet_layout, container, false);
        container.addView(view);
        return new PreviewWalletViewHolder(view, fragment);
    }

    /**
     * Only the promotion section receives activity results, and nothing is forwarded unless the
     * last bind showed it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (promotionHolder != null) {
            promotionHolder.onActivityResult(requestCode, resultCode, data);
        }
    }
}
