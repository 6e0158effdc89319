/*
 * Holds one tip TextView for the payment-way container, bound from the item view by Butter Knife
 * in the constructor.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class PayWayContainerHolder extends BaseViewHolder {
    @BindView(R.id.text_tip)
    TextView textTip;

    public PayWayContainerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
