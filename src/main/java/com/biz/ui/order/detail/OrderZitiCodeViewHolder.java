/*
 * Holds four views of an order-detail row: a text view, a linear layout and two image views.
 * ButterKnife resolves them from the item view in the constructor, and the class has no method
 * that sets their content.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

class OrderZitiCodeViewHolder extends BaseViewHolder {
    @BindView(R.id.text_code)
    TextView textCode;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.image_tiao_code)
    ImageView imageTiaoCode;
    @BindView(R.id.qr_view)
    ImageView qrView;

    public OrderZitiCodeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
