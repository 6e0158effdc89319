/*
 * A list row that carries only a product list, which starts empty, and the view type given at
 * construction, which getItemType returns.
 */
package com.biz.ui.home;

import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ListUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ProductGroupItem implements MultiItemEntity {
    public List<ProductEntity> products = ListUtils.newArrayList();

    private int itemType;

    public ProductGroupItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
