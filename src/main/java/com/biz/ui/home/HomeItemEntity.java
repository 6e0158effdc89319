/*
 * Wraps one home page row for a multi-type list adapter. getItemType returns the constant given at
 * construction, which selects the row kind. The row optionally carries a HomeIndexEntity and a
 * product list.
 */
package com.biz.ui.home;

import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ListUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeItemEntity implements MultiItemEntity {
    /**
     * The codes are all distinct, so each one names a single row kind; HomeItemNewEntity uses the
     * same numbers.
     */
    public static final int TYPE_BANNER = 61; //轮播图
    public static final int TYPE_BUTTON = 50;
    public static final int TYPE_GRID = 35; //3*2
    public static final int TYPE_ICON = 10;
    public static final int TYPE_LIKE = 20;
    public static final int TYPE_PROMO = 24; //活动入口
    public static final int TYPE_SECKILL = 30;
    public static final int TYPE_LOOP = 62; //文字轮播
    public static final int TYPE_MULTI_IMG = 70; //异形banner
    public static final int TYPE_HORIZON = 71; //横向滑动
    public static final int TYPE_TITLE = 72; //标题
    public static final int TYPE_SPACE = 73; //间距

    private int itemType;
    public HomeIndexEntity mEntity;
    /**
     * Starts as an empty list rather than null, so products can be added or read without a null
     * check.
     */
    public List<ProductEntity> mProductList = ListUtils.newArrayList();

    /**
     * Leaves mEntity null, for rows that need only their type.
     */
    public HomeItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public HomeItemEntity(int itemType, HomeIndexEntity entity) {
        this.itemType = itemType;
        mEntity = entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
