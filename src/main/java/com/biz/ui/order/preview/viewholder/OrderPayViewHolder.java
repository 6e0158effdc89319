/*
 * Holder for the payment row; it wraps itemView and binds no views.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;

import com.biz.base.BaseViewHolder;

public class OrderPayViewHolder extends BaseViewHolder {

    public OrderPayViewHolder(View itemView) {
        super(itemView);
    }
}
