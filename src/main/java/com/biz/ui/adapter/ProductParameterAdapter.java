/*
 * Shows product parameters as name and value pairs, each placed in its own text view in the layout
 * passed to the constructor.
 */
package com.biz.ui.adapter;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.product.ProductParameterEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

/**
 * 商品参数Adapter
 */
public class ProductParameterAdapter extends BaseQuickAdapter<ProductParameterEntity, BaseViewHolder> {


    public ProductParameterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductParameterEntity item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_value, item.value);
    }
}
