/*
 * Wraps a home-line entity as a list row. Its view type is fixed at construction and reported
 * through getItemType, and products starts as an empty list for callers to fill.
 */
package com.biz.ui.home;

import com.biz.model.entity.home.HomeLineEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ListUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeLineItem implements MultiItemEntity {
    public HomeLineEntity homeLine;
    public List<ProductEntity> products = ListUtils.newArrayList();
    private int type;

    public HomeLineItem(int type, HomeLineEntity homeLine) {
        this.type = type;
        this.homeLine = homeLine;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
