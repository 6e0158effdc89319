/*
 * Wraps a view and binds its item_container LinearLayout to itemContainer through ButterKnife.bind
 * in the constructor.
 */
package com.biz.ui.order.aftersales;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class OrderGoodsViewHolder2 extends BaseViewHolder
{
    @BindView(R.id.item_container)
    LinearLayout itemContainer;
    public OrderGoodsViewHolder2(View view)
    {
        super(view);
        ButterKnife.bind(this, view);
    }
}
