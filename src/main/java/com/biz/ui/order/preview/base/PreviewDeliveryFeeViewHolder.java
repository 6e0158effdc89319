/*
 * Shows a delivery-fee row: a tip text and the fee with a "+" prefix. The constructor binds the
 * views and wires the question icon to the view model's loadDeliveryFee. The view model is not
 * stored as a field, so only that click uses it.
 */
package com.biz.ui.order.preview.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class PreviewDeliveryFeeViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_question)
    AppCompatImageView ivQuestion;
    @BindView(R.id.tv_delivery_fee_tip)
    TextView tvDeliveryFeeTip;
    @BindView(R.id.tv_delivery_fee)
    TextView tvDeliveryFee;

    /**
     * The view model is captured only by the click lambda below.
     */
    public PreviewDeliveryFeeViewHolder(View view, BasePreviewViewModel viewModel) {
        super(view);
        ButterKnife.bind(this, view);

        // Bound once per holder, at construction.
        ViewClicks.clicks(ivQuestion).subscribe(o -> viewModel.loadDeliveryFee());
    }

    /**
     * Shows the delivery-fee tip and the fee (in fen) that the preview charges for store delivery.
     */
    public void bindData(String deliveryFeeTip, long deliveryFee) {
        tvDeliveryFeeTip.setText(deliveryFeeTip);
        // Uses the same "+" prefix and color_111a2c as the fee row in the bill holder, so both
        // rows look alike.
        tvDeliveryFee.setText(TextUtils.concat("+", PriceFormatter.formatPrice(
                deliveryFee, 10, 10, 14, com.biz.http.R.color.color_111a2c)));
    }
}
