/*
 * Shows each order action button's title in a fixed item layout, on one line and in a fixed dark
 * text color.
 */
package com.biz.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.OrderButtonEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class OrderButtonsAdapter extends BaseQuickAdapter<OrderButtonEntity, BaseViewHolder> {

    public OrderButtonsAdapter(@Nullable List<OrderButtonEntity> data) {
        super(R.layout.item_order_button_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderButtonEntity entity) {
        TextView textView = holder.getView(butterknife.R.id.title);
        // A single line keeps a long title from making one button taller than the others.
        textView.setSingleLine(true);
        textView.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));

        textView.setText(entity.title);
    }
}
