/*
 * A row for a multi-type list adapter: getItemType returns the coupon, header or product constant,
 * and item carries that row's untyped payload, which readers must cast.
 */
package com.biz.ui.cart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CartSectionEntity implements MultiItemEntity {
    public static final int TYPE_COUPON = 11;
    public static final int TYPE_HEADER = 12;
    public static final int TYPE_PRODUCT = 13;
    private int itemType;
    public Object item;

    public CartSectionEntity(){

    }

    public CartSectionEntity(int itemType, Object item){
        this.itemType = itemType;
        this.item = item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
