/*
 * Bottom bar of the gift card order preview. The constructor finds the pay, total and delivery
 * text views, reads the amount model from the fragment and registers with EventBus. Each
 * DeliveryTypeChangedEvent picks a delivery price from the member type and chooses between two pay
 * button looks. Their click handlers call back into the fragment to reset the order state or
 * submit the order. The two bind methods apply one of the same looks directly, without an event.
 */
package com.biz.ui.product.card.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.UserManager;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.ui.order.preview.base.PreviewAmountInfo;
import com.biz.ui.product.card.GiftCardPreviewFragment;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import com.biz.util.DensityUtils;

/**
 * 预览订单底部栏
 */
public class GiftCardPreviewBottomViewHolder extends BaseViewHolder {

    private GiftCardPreviewFragment previewFragment;
    private PreviewAmountInfo previewData;
    public TextView payButton;
    public TextView totalText;
    public TextView deliveryText;
    public GiftCardPreviewBottomViewHolder(View v, GiftCardPreviewFragment previewFragment) {
        super(v);
        payButton = (TextView) getView(R.id.btn_pay);
        totalText = (TextView) getView(R.id.tv_total);
        deliveryText = (TextView) getView(R.id.tv_delivery);
        this.previewFragment = previewFragment;
        // previewData is fetched only once, so every later refresh reads this same object. The
        // fragment's view model must therefore exist before this holder is built.
        this.previewData = previewFragment.getViewModel();

        // 注册事件监听
        EventBus.getDefault().register(this);
        unregisterWhileDetached();
    }

    private void onTransportPayClick(Object event) {
        previewFragment.resetOrderState();
    }

    private void onNormalPayClick(Object event) {
        previewFragment.submitOrder();
    }

    private void onMemberPayClick(Object event) {
        previewFragment.resetOrderState();
    }

    // 点击提交订单按钮
    private void onSubmitClick(Object event) {
        previewFragment.submitOrder();
    }

    /**
     * 支付按钮，会员状态
     */
    public void bindMemberPayButton() {
        payButton.setText(previewData.getStoreTransportDisableMsg());
        payButton.setBackgroundResource(R.drawable.shape_corner_edf1ff_8dp_solid);
        ViewClicks.clicks(payButton).subscribe(arg -> onMemberPayClick(arg));
    }

    /**
     * 支付按钮，普通下单状态
     */
    public void bindSubmitButton() {
        payButton.setText("提交订单");
        payButton.setBackgroundResource(R.drawable.btn_selector_3059e7);
        ViewClicks.clicks(payButton).subscribe(arg -> onSubmitClick(arg));
    }

    /**
     * The delivery price comes from the user's delivery config and depends on the member type. A
     * null type uses deliverPrice, and a type not listed in the switch gives 0.
     */
    public void onEventMainThread(DeliveryTypeChangedEvent event){
        long price;
        // 根据会员类型确定运费
        if (null != previewData.getMemberNewType()) {
            switch (previewData.getMemberNewType()) {
                case "NORMAL_MEMBER":
                case "ABNORMAL_MEMBER":
                case "PAN_MEMBER":
                case "INTERNAL_STAFF_MEMBER":
                    price = UserManager.getInstance().getDepot().deliverPrice;
                    break;
                case "VIP_MEMBER":
                case "SVIP_MEMBER":
                case "FRANCHISEE_MEMBER":
                    price = UserManager.getInstance().getDepot().svipDdeliverPrice;
                    break;
                case "PAID_MEMBER":
                    price = UserManager.getInstance().getDepot().vipDeliverPrice;
                    break;
                default:
                    price = 0;
            }
        } else {
            price = UserManager.getInstance().getDepot().deliverPrice;
        }
        // 根据运费与订单金额切换按钮显示
        if (TextUtils.equals("STORE_TRANSPORT", previewFragment.getSourceName()) && price > previewData.getPayableTotalAmount()) {
            payButton.setText(previewData.getStoreTransportDisableMsg());
            payButton.setBackgroundResource(R.drawable.shape_corner_edf1ff_8dp_solid);
            // Padding is set in both branches, so a refresh that switches branches doesn't keep
            // the other branch's padding.
            payButton.setPadding(DensityUtils.dp2px(7.0F), 0, DensityUtils.dp2px(7.0F), 0);
            ViewClicks.clicks(payButton).subscribe(arg -> onTransportPayClick(arg));
        } else {
            payButton.setText("提交订单");
            payButton.setBackgroundResource(R.drawable.btn_selector_3059e7);
            payButton.setPadding(0, 0, 0, 0);
            ViewClicks.clicks(payButton).subscribe(arg -> onNormalPayClick(arg));
        }
    }
}
