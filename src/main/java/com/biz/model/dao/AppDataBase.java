/*
 * Declares the Room database: the seven entity classes listed in @Database, schema version 1 with
 * no exported schema, and one abstract accessor per DAO, all implemented by AppDataBase_Impl.
 */
package com.biz.model.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.biz.model.entity.CacheConfigEntity;
import com.biz.model.entity.LoginHisEntity;
import com.biz.model.entity.MessageEntity;
import com.biz.model.entity.SearchKeyEntity;
import com.biz.model.entity.UserDepotEntity;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.cart.ScanCartEntity;

/**
 * 本地数据库（Room；实现类 AppDataBase_Impl 按 Room 2.2.5 的生成代码手写）
 */
@Database(entities = {CacheConfigEntity.class, LoginHisEntity.class, MessageEntity.class, ScanCartEntity.class,
        SearchKeyEntity.class, UserEntity.class, UserDepotEntity.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    // AppDataBase_Impl returns the same DAO instance on every call for a given database object.
    public abstract CacheConfigDao cacheConfigDao();

    public abstract LoginHisDao loginHisDao();

    public abstract MessageDao messageDao();

    public abstract ScanCartDao scanCartDao();

    public abstract SearchKeyDao searchKeyDao();

    public abstract UserDao userDao();

    public abstract UserDepotDao userDepotDao();
}
