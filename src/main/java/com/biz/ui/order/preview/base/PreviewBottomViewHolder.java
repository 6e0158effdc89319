/*
 * Drives the preview's bottom bar: payable total, delivery money and the pay button. refresh and
 * the DeliveryTypeChangedEvent handler both pick a free-delivery threshold from the depot by
 * member type. When store delivery is chosen, the payable total is below that threshold and
 * fragment.mode is not 1002, they turn the button into a message that switches back to user
 * transport. Otherwise the button submits through fragment.validateAndSubmit.
 * showStoreTransportButton and showSubmitButton set the two states directly.
 */
package com.biz.ui.order.preview.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.UserManager;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class PreviewBottomViewHolder extends BaseViewHolder {

    /**
     * Plain fields, looked up with getView in the constructor rather than bound by ButterKnife.
     */
    public TextView tvTotal;
    public TextView tvDelivery;
    public TextView btnPay;

    private BasePreviewFragment fragment;
    /**
     * Provides the payable total, delivery money, enabled flag, member type and store-delivery
     * message read below.
     */
    private PreviewAmountInfo viewModel;

    public PreviewBottomViewHolder(View view, BasePreviewFragment fragment) {
        super(view);
        btnPay = (TextView) getView(R.id.btn_pay);
        tvTotal = (TextView) getView(R.id.tv_total);
        tvDelivery = (TextView) getView(R.id.tv_delivery);
        this.fragment = fragment;
        viewModel = fragment.getViewModel();
        EventBus.getDefault().register(this);
        unregisterWhileDetached();
    }

    public void refresh() {
        tvTotal.setText(PriceFormatter.formatPrice(viewModel.getPayableTotalAmount(), 12, 12, 20));
        tvDelivery.setText(PriceFormatter.formatPrice(viewModel.getDeliveryMoney()));
        // The enabled state comes only from the view model and is set before, and apart from, the
        // label chosen below.
        btnPay.setEnabled(viewModel.isEnabled());
        //判断提交订单的时候是否满足会员快递费标准
        long freeSendAmount = 0;
        // Ordinary, pan, abnormal and staff members use deliverPrice. VIP, SVIP and franchisee
        // members use svipDdeliverPrice, and paid members use vipDeliverPrice. A null type also
        // uses deliverPrice. An unlisted non-null type keeps 0, so the check below is false for
        // any non-negative total.
        if(viewModel.getMemberNewType()!=null){
            switch (viewModel.getMemberNewType()){
                case "NORMAL_MEMBER":
                case "PAN_MEMBER":
                case "ABNORMAL_MEMBER":
                case "INTERNAL_STAFF_MEMBER":
                    freeSendAmount = UserManager.getInstance().getDepot().deliverPrice;
                    break;
                case "VIP_MEMBER":
                case "SVIP_MEMBER":
                case "FRANCHISEE_MEMBER":
                    freeSendAmount = UserManager.getInstance().getDepot().svipDdeliverPrice;
                    break;
                case "PAID_MEMBER":
                    freeSendAmount = UserManager.getInstance().getDepot().vipDeliverPrice;
                    break;
            }
        }else {
            freeSendAmount = UserManager.getInstance().getDepot().deliverPrice;
        }
        // Strict comparison. With a threshold of 5000 and a payable total of 3000 under
        // STORE_TRANSPORT, the message button shows; at a total of exactly 5000 the submit button
        // shows.
        if (TextUtils.equals("STORE_TRANSPORT", fragment.getDeliveryType())
                &&freeSendAmount> viewModel.getPayableTotalAmount()
                &&fragment.mode!=1002){
            btnPay.setText(viewModel.getStoreTransportDisableMsg());
            btnPay.setBackgroundResource(R.drawable.shape_corner_edf1ff_8dp_solid);
            btnPay.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
            // The message state uses 20dp side padding and color_3059e7 text; the else branch
            // resets both, since the same TextView switches between states.
            btnPay.setPadding(DensityUtils.dp2px(20F),0,DensityUtils.dp2px(20F),0);
            ViewClicks.clicks(btnPay).subscribe(this::onStoreTransportClick);
        }else {
            btnPay.setText("提交订单");
            btnPay.setBackgroundResource(R.drawable.btn_selector_3059e7);
            btnPay.setTextColor(getColor(R.color.color_button_selector));
            btnPay.setPadding(0,0,0,0);
            ViewClicks.clicks(btnPay).subscribe(this::onSubmitOrderClick);
        }
    }

    private void onStoreTransportClick(Object object){
        fragment.resetToUserTransport();
    }
    private void onSubmitOrderClick(Object object){
        fragment.validateAndSubmit();
    }

    /**
     * Sets only text, background and click handling, so text color and padding stay as a previous
     * refresh left them.
     */
    public void showStoreTransportButton() {
        btnPay.setText(viewModel.getStoreTransportDisableMsg());
        btnPay.setBackgroundResource(R.drawable.shape_corner_edf1ff_8dp_solid);
        ViewClicks.clicks(btnPay).subscribe(this::onStoreTransportVipClick);
    }

    /**
     * Like showStoreTransportButton, this leaves text color and padding unchanged.
     */
    public void showSubmitButton() {
        btnPay.setText("提交订单");
        btnPay.setBackgroundResource(R.drawable.btn_selector_3059e7);
        ViewClicks.clicks(btnPay).subscribe(this::onSubmitVipClick);
    }

    private void onStoreTransportVipClick(Object object){
        fragment.resetToUserTransport();
    }
    private void onSubmitVipClick(Object object){
        fragment.validateAndSubmit();
    }

    /**
     * Uses the same threshold rule as refresh but leaves the totals and the enabled state alone.
     * It also leaves the text color unchanged and uses 7dp padding in the message state.
     */
    public void onEventMainThread(DeliveryTypeChangedEvent event){
        long freeSendAmount = 0;
        if(viewModel.getMemberNewType()!=null){
            switch (viewModel.getMemberNewType()){
                case "NORMAL_MEMBER":
                case "PAN_MEMBER":
                case "ABNORMAL_MEMBER":
                case "INTERNAL_STAFF_MEMBER":
                    freeSendAmount = UserManager.getInstance().getDepot().deliverPrice;
                    break;
                case "VIP_MEMBER":
                case "SVIP_MEMBER":
                case "FRANCHISEE_MEMBER":
                    freeSendAmount = UserManager.getInstance().getDepot().svipDdeliverPrice;
                    break;
                case "PAID_MEMBER":
                    freeSendAmount = UserManager.getInstance().getDepot().vipDeliverPrice;
                    break;
            }
        }else {
            freeSendAmount = UserManager.getInstance().getDepot().deliverPrice;
        }
        if (TextUtils.equals("STORE_TRANSPORT", fragment.getDeliveryType())
                &&freeSendAmount> viewModel.getPayableTotalAmount()
                &&fragment.mode!=1002){
            btnPay.setText(viewModel.getStoreTransportDisableMsg());
            btnPay.setBackgroundResource(R.drawable.shape_corner_edf1ff_8dp_solid);
            btnPay.setPadding(DensityUtils.dp2px(7F),0,DensityUtils.dp2px(7F),0);

            ViewClicks.clicks(btnPay).subscribe(this::onStoreTransportEventClick);
        }else {
            btnPay.setText("提交订单");
            btnPay.setBackgroundResource(R.drawable.btn_selector_3059e7);
            btnPay.setPadding(0,0,0,0);
            ViewClicks.clicks(btnPay).subscribe(this::onSubmitEventClick);
        }
    }

    private void onStoreTransportEventClick(Object object){
        fragment.resetToUserTransport();
    }
    private void onSubmitEventClick(Object object){
        fragment.validateAndSubmit();
    }
}
