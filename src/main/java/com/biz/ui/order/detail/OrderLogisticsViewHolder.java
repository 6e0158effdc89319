/*
 * Holds the four text views of a logistics row, bound by ButterKnife from the item view; it has no
 * fill logic of its own, so callers set the name, number, title and copy text directly.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class OrderLogisticsViewHolder extends BaseViewHolder {

    @BindView(R.id.text_name)
    public TextView mTextName;

    @BindView(R.id.text_no)
    public TextView mTextNo;

    @BindView(R.id.text_no_title)
    public TextView mTextNoTitle;

    @BindView(R.id.btn_copy)
    public TextView mBtnCopy;


    public OrderLogisticsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
