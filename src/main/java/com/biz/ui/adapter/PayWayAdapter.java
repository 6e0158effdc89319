/*
 * Lists payment types and shows the one whose paymentId equals selectedPaymentId as checked;
 * changing the selection rebinds every row.
 */
package com.biz.ui.adapter;

import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.holder.PayWayViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class PayWayAdapter extends BaseQuickAdapter<PaymentTypeEntity, PayWayViewHolder> {

    private String selectedPaymentId;

    public PayWayAdapter() {
        super(R.layout.item_pay_way_new_layout);
    }

    @Override
    protected void convert(PayWayViewHolder holder, PaymentTypeEntity item) {

        holder.bind(item);

        // A null selection checks no row; because ids are compared with equals, two items with the
        // same paymentId would both show as checked.
        boolean selected = selectedPaymentId != null && selectedPaymentId.equals(item.paymentId);

        holder.setChecked(selected);
    }

    public String getSelectedPaymentId() {
        return selectedPaymentId;
    }

    public void setSelectedPaymentId(String paymentId) {
        this.selectedPaymentId = paymentId;
        notifyDataSetChanged();
    }
}
