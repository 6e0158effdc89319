/*
 * Puts either chart data or a detail row into one list item, tagged with a view type. Each
 * constructor fills only its own field and leaves the other null, so readers should pick the field
 * by itemType.
 */
package com.biz.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 享受本月省钱数据展示实体类
 */
public class MemberSaveMoneyEntity implements MultiItemEntity {

    public MemberSaveMoneyChartEntity item;
    public MemberSaveMoneyDetailEntity detailEntity;
    private int itemType;

    public MemberSaveMoneyEntity(int type, MemberSaveMoneyChartEntity item) {
        itemType = type;
        this.item = item;
    }

    public MemberSaveMoneyEntity(int type, MemberSaveMoneyDetailEntity item) {
        itemType = type;
        detailEntity = item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
