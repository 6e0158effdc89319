package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class PreviewDeliveryFeeViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_question)
    AppCompatImageView ivQuestion;
    @BindView(R.id.tv_delivery_fee_tip)
    TextView tvDeliveryFeeTip;
    @BindView(R.id.tv_delivery_fee)
    TextView tvDeliveryFee;

    public PreviewDeliveryFeeViewHolder(View view, BasePreviewViewModel viewModel) {
        super(view);
        ButterKnife.bind(this, view);

        ViewClicks.clicks(ivQuestion).subscribe(o -> viewModel.loadDeliveryFee());
    }
}
