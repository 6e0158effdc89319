/*
 * Stores a search keyword as a Room row in table Search, keyed by a caller-chosen searchKeyId and
 * tagged with userId and a ts value.
 */
package com.biz.model.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 搜索关键词
 */
@Entity(tableName = "Search", indices = {@Index(value = "searchKeyId")})
public class SearchKeyEntity {

    // autoGenerate is false, so each insert needs its own id set by the caller.
    @PrimaryKey(autoGenerate = false)
    public long searchKeyId;

    @ColumnInfo(name = "searchValue")
    public String searchValue;

    @ColumnInfo(name = "userId")
    public long userId;


    @ColumnInfo(name = "ts")
    public long ts;
}
