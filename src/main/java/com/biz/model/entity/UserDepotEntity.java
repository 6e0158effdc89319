/*
 * Room row that caches one store as raw JSON keyed by store id, alongside an isShop flag and a ts
 * value.
 */
package com.biz.model.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Entity(tableName = "UserDepot",
        indices = {@Index(value = {"id"})})
public class UserDepotEntity {
    // 门店的id
    @PrimaryKey(autoGenerate = false)
    public long id;
    @ColumnInfo(name = "isShop")
    public boolean isShop;
    // 门店json
    @ColumnInfo(name = "json")
    public String json;
    @ColumnInfo(name = "ts")
    public long ts;

    // Parses the stored JSON on every call without caching; any exception during parsing is
    // swallowed and yields null, so callers must handle a null result.
    public DepotEntity getDepotEntity() {
        Type type = new TypeToken<DepotEntity>() {
        }.getType();
        DepotEntity entity = null;
        try {
            entity = (DepotEntity) GsonUtil.fromJson2(json, type);
        } catch (Exception ignored) {
        }
        return entity;
    }
}
