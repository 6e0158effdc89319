/*
 * Holds the views of one goods row in the order preview: title, two icon and number pairs, total,
 * goods container, price and textView45. The constructor only binds the views through ButterKnife;
 * filling them is left to the code that creates the holder.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.base.BaseViewHolder;

public class OrderGoodsViewHolder extends BaseViewHolder {

    /**
     * 商品标题
     */
    @BindView(com.sytelio.b2c.R.id.text_title)
    public TextView textTitle;
    @BindView(com.sytelio.b2c.R.id.text_number)
    public TextView textNumber;
    /**
     * This id is taken from butterknife.R, imported above, while the other fields use the app's R;
     * the binding class looks it up the same way.
     */
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(com.sytelio.b2c.R.id.text_number2)
    public TextView textNumber2;

    @BindView(com.sytelio.b2c.R.id.icon2)
    public ImageView icon2;
    /**
     * 商品count
     */
    @BindView(com.sytelio.b2c.R.id.text_total)
    public TextView textTotal;


    /**
     * 商品item 容器
     */
    @BindView(com.sytelio.b2c.R.id.layout_goods)
    public LinearLayout layoutGoods;
    @BindView(com.sytelio.b2c.R.id.textView45)
    public TextView textView45;

    /**
     * price
     */
    @BindView(com.sytelio.b2c.R.id.text_money)
    public TextView textMoney;


    public OrderGoodsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
