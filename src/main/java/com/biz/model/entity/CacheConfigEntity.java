/*
 * Describes a Room table named cache, one row per cached entry, keyed by id with an extra index on
 * that column.
 */
package com.biz.model.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 缓存信息
 */
@Entity(
        tableName = "cache",
        indices = {
                @Index(value = "id")
        }
)
public class CacheConfigEntity {

    @PrimaryKey(autoGenerate = false)
    public long id;

    @ColumnInfo(name = "userId")
    public long userId;

    @ColumnInfo(name = "cacheId")
    public String cacheId;

    @ColumnInfo(name = "cacheType")
    public String cacheType;

    @ColumnInfo(name = "cacheData")
    public String cacheData;

    @ColumnInfo(name = "ts")
    public long ts;
}
