/*
 * Holds the header views of the order-success screen; the constructor fills the annotated fields
 * from itemView through ButterKnife.
 */
package com.biz.ui.order.success;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class OrderSuccessViewHolder extends BaseViewHolder {

    @BindView(R.id.text_order_id)
    public TextView textOrderCode;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.card_member)
    View cardMember;
    @BindView(R.id.layout_member_pay)
    View layoutMemberPay;
    /**
     * This id comes from the butterknife library's R class, not from the app's R.
     */
    @BindView(butterknife.R.id.icon)
    AppCompatImageView icon;
    @BindView(R.id.tv_member_pay_desc)
    TextView tvMemberPayDesc;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_show)
    public TextView btnDetail;
    @BindView(R.id.btn_go_on_shopping)
    public TextView btnShopping;
    /**
     * Returned by ButterKnife.bind. unbindViews releases it, and a second call throws
     * IllegalStateException.
     */
    Unbinder unbinder;
    public OrderSuccessViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
    }

    public void unbindViews() {
        unbinder.unbind();
    }
}
