/*
 * Fills the bill section of the order preview: goods total, discount, express or delivery fee,
 * packing fee and points deduction. Every amount is read from the preview view model, which the
 * constructor takes from the fragment and keeps. refresh(order) draws all rows and picks the fee
 * row from the order's delivery type. onEventMainThread redraws the fee row, packing fee and
 * points line from the fragment's current delivery type whenever a DeliveryTypeChangedEvent is
 * posted. The two question icons open the packaging rule dialog or ask the view model to load the
 * delivery fee.
 */
package com.biz.ui.order.preview.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.model.entity.preview.ShopPreviewIntegralEntity;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;
import com.biz.util.OrderSubmitHelper;

public class PreviewBillViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_product_amount)
    public TextView tvProductAmount;
    @BindView(R.id.tv_product_discount)
    public TextView tvProductDiscount;//优惠
    @BindView(R.id.tv_product_delivery_title)
    public TextView tvProductDeliveryTitle;//运费
    @BindView(R.id.tv_integral)
    public TextView tvIntegral;//带币
    @BindView(R.id.tv_product_delivery)
    public TextView tvProductDelivery;//运费
    @BindView(R.id.tv_packingFee_title)
    public TextView tvPackingFeeTitle;//包装费
    @BindView(R.id.tv_packingFee)
    public TextView tvPackingFee;//包装费
    @BindView(R.id.iv_question)
    public View ivQuestion;
    @BindView(R.id.iv_delivery_question)
    public View ivDeliveryQuestion;//配送费疑问按钮

    /**
     * Captured once in the constructor; refresh takes every amount from here, so the order passed
     * to refresh only supplies the delivery type.
     */
    private BasePreviewViewModel viewModel;
    private BasePreviewFragment fragment;

    /**
     * The fragment must already hold its view model, because it is read once here and kept for
     * every later refresh and event.
     */
    public PreviewBillViewHolder(View view, BasePreviewFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
        viewModel = fragment.getViewModel();
        // Registering lets EventBus call onEventMainThread on the main thread each time a
        // DeliveryTypeChangedEvent is posted.
        EventBus.getDefault().register(this);
        unregisterWhileDetached();
    }

    public void refresh(PreviewOrderInfo order) {
        tvProductAmount.setText(PriceFormatter.formatPrice(viewModel.getMemberTotalAmount(), 10, 10, 14,
                com.biz.http.R.color.color_111a2c));
        // Deductions are prefixed with "-" and drawn in color_ff573e, while added charges use "+"
        // and color_111a2c.
        tvProductDiscount.setText(TextUtils.concat("-", PriceFormatter.formatPrice(viewModel
                .getDiscountAmount(), 10, 10, 14, R.color.color_ff573e)));
        //运费情况
        if (!TextUtils.isEmpty(order.getDeliverType())){
            // A null or empty delivery type skips this switch, and so does any type not listed. In
            // both cases the fee row keeps whatever visibility and text it had before.
            switch (order.getDeliverType()){
                case "THRID_TRANSPORT":
                    tvProductDeliveryTitle.setVisibility(View.VISIBLE);
                    tvProductDelivery.setVisibility(View.VISIBLE);
                    tvProductDeliveryTitle.setText("快递费：");
                    tvProductDelivery.setText(TextUtils.concat("+", PriceFormatter.formatPrice(
                            viewModel.getDeliveryMoney(), 10, 10, 14, com.biz.http.R.color.color_111a2c)));
                    ivDeliveryQuestion.setVisibility(View.VISIBLE);
                    break;
                case "USER_TRANSPORT":
                    tvProductDeliveryTitle.setVisibility(View.GONE);
                    tvProductDelivery.setVisibility(View.GONE);
                    ivDeliveryQuestion.setVisibility(View.GONE);
                    break;
                case "STORE_TRANSPORT":
                    // Store delivery shows its fee only when the view model has a non-empty
                    // deliveryFeeTip. With an empty tip, the title, amount and question icon are
                    // hidden even if deliveryFee is nonzero.
                    if (!TextUtils.isEmpty(fragment.getViewModel().deliveryFeeTip)){
                        tvProductDeliveryTitle.setVisibility(View.VISIBLE);
                        tvProductDelivery.setVisibility(View.VISIBLE);
                        tvProductDeliveryTitle.setText("配送费：");
                        tvProductDelivery.setText(TextUtils.concat("+", PriceFormatter.formatPrice(
                                viewModel.deliveryFee, 10, 10, 14, com.biz.http.R.color.color_111a2c)));
                        ivDeliveryQuestion.setVisibility(View.VISIBLE);
                    }else {
                        tvProductDeliveryTitle.setVisibility(View.GONE);
                        tvProductDelivery.setVisibility(View.GONE);
                        ivDeliveryQuestion.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        //包装费
        tvPackingFee.setText(TextUtils.concat("+", PriceFormatter.formatPrice(viewModel.packingFee, 10, 10, 14,
                com.biz.http.R.color.color_111a2c)));
        //积分抵扣了多少钱
        if (viewModel.integralConsumePromotion != null && viewModel.selectIntegralConsume) {
            //优惠了
            ShopPreviewIntegralEntity promotion = viewModel.integralConsumePromotion;
            tvIntegral.setText(TextUtils.concat("-", PriceFormatter.formatPrice(promotion.discountIntegralConsume, 10, 10, 14, R.color.color_ff573e)));
        } else {
            tvIntegral.setText(TextUtils.concat("-", PriceFormatter.formatPrice(0L, 10, 10, 14, R.color.color_ff573e)));
        }
        // The packing question icon appears only when there is a packingFeeTip for the dialog to
        // show.
        ivQuestion.setVisibility(TextUtils.isEmpty(viewModel.packingFeeTip) ? View.GONE : View.VISIBLE);
        // Clicks are bound here rather than in the constructor, each time refresh runs.
        ViewClicks.clicks(ivQuestion).subscribe(this::onQuestionClicked);
        ViewClicks.clicks(ivDeliveryQuestion).subscribe(this::onDeliveryQuestionClicked);
    }

    private void onQuestionClicked(Object o){
        // Passes the same tip whose presence decided, in refresh, whether this icon is visible.
        OrderSubmitHelper.createPackagingRuleDialog(getContext(), viewModel.packingFeeTip);
    }

    private void onDeliveryQuestionClicked(Object o){
        // The fee lookup is left to the view model; this holder does not redraw anything itself
        // after the call.
        viewModel.loadDeliveryFee();
    }

    /**
     * Unlike refresh, reads the type from fragment.getDeliveryType(). It redraws the packing fee
     * only inside the non-empty-type branch, and it does not touch the amount or discount rows.
     */
    public void onEventMainThread(DeliveryTypeChangedEvent event){
        if (fragment!=null&&!TextUtils.isEmpty(fragment.getDeliveryType())){
            switch (fragment.getDeliveryType()){
                case "THRID_TRANSPORT":
                    tvProductDeliveryTitle.setVisibility(View.VISIBLE);
                    tvProductDelivery.setVisibility(View.VISIBLE);
                    tvProductDeliveryTitle.setText("快递费：");
                    tvProductDelivery.setText(TextUtils.concat("+", PriceFormatter.formatPrice(
                            viewModel.getDeliveryMoney(), 10, 10, 14, com.biz.http.R.color.color_111a2c)));
                    ivDeliveryQuestion.setVisibility(View.VISIBLE);
                    break;
                case "USER_TRANSPORT":
                    tvProductDeliveryTitle.setVisibility(View.GONE);
                    tvProductDelivery.setVisibility(View.GONE);
                    ivDeliveryQuestion.setVisibility(View.GONE);
                    break;
                case "STORE_TRANSPORT":
                    if (!TextUtils.isEmpty(fragment.getViewModel().deliveryFeeTip)){
                        tvProductDeliveryTitle.setVisibility(View.VISIBLE);
                        tvProductDelivery.setVisibility(View.VISIBLE);
                        tvProductDeliveryTitle.setText("配送费：");
                        tvProductDelivery.setText(TextUtils.concat("+", PriceFormatter.formatPrice(
                                viewModel.deliveryFee, 10, 10, 14, com.biz.http.R.color.color_111a2c)));
                        ivDeliveryQuestion.setVisibility(View.VISIBLE);
                    }else {
                        tvProductDeliveryTitle.setVisibility(View.GONE);
                        tvProductDelivery.setVisibility(View.GONE);
                        ivDeliveryQuestion.setVisibility(View.GONE);
                    }
                    break;
            }
            tvPackingFee.setText(TextUtils.concat("+", PriceFormatter.formatPrice(
                    viewModel.packingFee, 10, 10, 14, com.biz.http.R.color.color_111a2c)));
        }
        //积分抵扣了多少钱
        if (viewModel.integralConsumePromotion != null && viewModel.selectIntegralConsume) {
            //优惠了
            ShopPreviewIntegralEntity promotion =  viewModel.integralConsumePromotion;
            tvIntegral.setText(TextUtils.concat("-", PriceFormatter.formatPrice(promotion.discountIntegralConsume, 10, 10, 14, R.color.color_ff573e)));
        } else {
            tvIntegral.setText(TextUtils.concat("-", PriceFormatter.formatPrice(0L, 10, 10, 14, R.color.color_ff573e)));
        }
    }
}
