/*
 * Holds the views of one gift-card order row in a list: when the holder is built, ButterKnife
 * fills each annotated field with the view of the matching id inside the row.
 */
package com.biz.ui.order.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class GiftCardOrderViewHolder extends BaseViewHolder {


    @BindView(R.id.tv_delivery_type)
    TextView tvDeliveryType;
    @BindView(R.id.text_order_id)
    TextView mTextOrderId;
    @BindView(R.id.text_status)
    TextView mTextStatus;
    @BindView(R.id.layout_code)
    View layoutCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTimel;
    @BindView(R.id.tv_arrive_time_title)
    TextView tvArriveTimeTitle;
    @BindView(R.id.tv_arrive_time)
    TextView tvArriveTime;

    /**
     * Called with the inflated row. The base class receives itemView first, and then the fields
     * are bound against it.
     */
    GiftCardOrderViewHolder(View itemView) {
        super(itemView);
        // Each binding is required, so a row layout that lacks one of these ids, or has the wrong
        // view type, throws here when the holder is created.
        ButterKnife.bind(this, itemView);
    }

    public void bind() {
    }

    public void onItemClick() {

    }
}
