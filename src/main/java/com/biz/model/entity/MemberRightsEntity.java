/*
 * Wraps one member-right record with a view type, so a multi-type list adapter can pick a layout
 * from getItemType.
 */
package com.biz.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MemberRightsEntity implements MultiItemEntity {

    private int itemType;
    public MemberCenterEntity.MemberTypeEntity.MemberRight item;

    public MemberRightsEntity(int itemType, MemberCenterEntity.MemberTypeEntity.MemberRight item) {
        this.itemType = itemType;
        this.item = item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
