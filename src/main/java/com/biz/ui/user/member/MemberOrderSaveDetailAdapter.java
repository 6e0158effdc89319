/*
 * Binds a discount name and its "￥"-prefixed formatted price into each item_order_save_detail row.
 * The highlight type is fixed per adapter at construction; the no-arg constructor leaves it 0, so
 * rows keep their layout colours.
 */
package com.biz.ui.user.member;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberSaveMoneyChartEntity;
import com.biz.util.PriceFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class MemberOrderSaveDetailAdapter extends BaseQuickAdapter<MemberSaveMoneyChartEntity.MemberSaveItemEntity, BaseViewHolder> {

    private int highlightType;
    public MemberOrderSaveDetailAdapter(){
        super(R.layout.item_order_save_detail);
    }
    public MemberOrderSaveDetailAdapter(int highlightType) {
        super(R.layout.item_order_save_detail);
        this.highlightType = highlightType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSaveMoneyChartEntity.MemberSaveItemEntity item) {
        helper.setText(R.id.tv_title, item.discountName);
        helper.setText(R.id.tv_price, "￥" + PriceFormatter.formatPrice(item.discount));

        // Because the type is the same for every row, either all rows get color_f8d1bf or none do,
        // so recycled rows never need their colour reset.
        if( highlightType == 2001 ){
            helper.setTextColor(R.id.tv_title, helper.getColor(R.color.color_f8d1bf));
            helper.setTextColor(R.id.tv_price, helper.getColor(R.color.color_f8d1bf));
        }
    }
}
