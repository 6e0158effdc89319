/*
 * Plain holder wrapping a remark item view, with no bound fields or logic.
 */
package com.biz.ui.order.detail;

import android.view.View;

import com.biz.base.BaseViewHolder;

public class OrderRemarkViewHolder extends BaseViewHolder {


    public OrderRemarkViewHolder(View view) {
        super(view);
    }

}
