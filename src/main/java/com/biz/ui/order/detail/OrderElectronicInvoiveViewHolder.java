/*
 * Wraps an electronic-invoice row view; it holds no fields and binds no data.
 */
package com.biz.ui.order.detail;

import android.view.View;

import com.biz.base.BaseViewHolder;

public class OrderElectronicInvoiveViewHolder extends BaseViewHolder {

    public OrderElectronicInvoiveViewHolder(View itemView) {
        super(itemView);
    }
}
