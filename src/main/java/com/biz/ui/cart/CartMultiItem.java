/*
 * Wraps any payload with an integer view type so a multi-type list adapter can pick each row's
 * layout from getItemType.
 */
package com.biz.ui.cart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CartMultiItem implements MultiItemEntity {

    private int itemType;
    public Object data;

    public CartMultiItem(){}

    public CartMultiItem(int type, Object data){
        this.itemType = type;
        this.data = data;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
