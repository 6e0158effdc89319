/*
 * Holds the payment-type row, the explanation row, a tip text and a payment container, with Butter
 * Knife filling the four fields from the item view.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class OrderView2ViewHolder extends BaseViewHolder {
    @BindView(R.id.view_pay_type)
    public SettingsItemView viewPayType;
    @BindView(R.id.view_show_explain)
    public SettingsItemView viewShowExplain;
    @BindView(R.id.text_tip)
    public TextView textTip;
    @BindView(R.id.layout_pay)
    public LinearLayout layoutPay;

    public OrderView2ViewHolder(View itemView) {
        super(itemView);
        // Binding runs after super so itemView is already attached; any missing id throws here,
        // because OrderView2ViewHolder_ViewBinding treats all four as required.
        ButterKnife.bind(this, itemView);
    }
}
