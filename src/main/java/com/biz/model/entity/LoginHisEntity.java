/*
 * Room table loginhis: one row per mobile number, which is the non-null, non-generated primary
 * key, plus a long column ts.
 */
package com.biz.model.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 登录过的手机号
 */
@Entity(tableName = "loginhis")
public class LoginHisEntity {
    @NonNull
    @PrimaryKey(autoGenerate = false)
    public String mobile = "";
    @ColumnInfo(name = "ts")
    public long ts;
}
