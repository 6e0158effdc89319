/*
 * Defines the Room table ScanCart, where each row stores one product entry for a user with its
 * count, scale, status, tag, selection state and ts value.
 */
package com.biz.model.entity.cart;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "ScanCart", indices = {@Index(value = { "cartId" }) })
public class ScanCartEntity {

    // autoGenerate is false, so cartId must be assigned before insert, and two rows cannot share
    // one id.
    @PrimaryKey(autoGenerate = false)
    public long cartId;

    @ColumnInfo(name = "userId")
    public long userId;

    @ColumnInfo(name = "productCode")
    public String productCode;

    @ColumnInfo(name = "tag")
    public String tag;

    @ColumnInfo(name = "status")
    public int status;

    @ColumnInfo(name = "count")
    public int count;

    @ColumnInfo(name = "scale")
    public String scale;

    @ColumnInfo(name = "isSelected")
    public boolean isSelected;

    @ColumnInfo(name = "ts")
    public long ts;
}
