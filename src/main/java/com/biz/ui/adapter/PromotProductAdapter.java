/*
 * Promotion product adapter built on the recommended-product binding, with a preset data list and
 * edit flag. It shows at most the first two promotion tags and sets the price text to
 * normalFinalPrice formatted by PriceFormatter.formatAmount.
 */
package com.biz.ui.adapter;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.PriceFormatter;
import com.biz.util.TagUtils;

import java.util.List;

public class PromotProductAdapter extends  RecommendProductAdapter {
    public PromotProductAdapter(int layoutResId, List<ProductEntity> list, CartViewModel cartViewModel, boolean showEdit, String pageName) {
        super(layoutResId, list, cartViewModel, showEdit, pageName);
    }

    @Override
    protected void convert(ProductItemViewHolder holder, ProductEntity entity) {
        super.convert(holder, entity);

        if (holder.tagView != null) {
            if (entity.productPromotionTag != null && entity.productPromotionTag.size()>2) {
                TagUtils.bindProductTag(holder.tagView, entity.productPromotionTag.subList(0, 2), null, "", "");
            } else {
                TagUtils.bindProductTag(holder.tagView, entity.productPromotionTag, null, "", "");
            }
        }

        if (holder.textPrice != null) {
            // Runs after super.convert, so this replaces whatever price text the parent binding
            // set.
            holder.textPrice.setText(PriceFormatter.formatPrice(entity.normalFinalPrice));
        }
    }
}
