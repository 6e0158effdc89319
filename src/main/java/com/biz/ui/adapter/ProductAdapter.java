/*
 * Base product adapter that passes every row to ProductItemViewHolder.bindProduct; subclasses call
 * super.convert first and then add their own binding.
 */
package com.biz.ui.adapter;

import androidx.annotation.Nullable;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ProductEntity, ProductItemViewHolder> {
    public ProductAdapter(int layoutResId){
        super(layoutResId);
    }

    public ProductAdapter(@Nullable List<ProductEntity> data) {
        super(data);
    }

    @Override
    protected void convert(ProductItemViewHolder holder, ProductEntity entity) {
        holder.bindProduct(entity);
    }
}
