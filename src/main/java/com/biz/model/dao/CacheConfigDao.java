/*
 * Declares the Room operations on the `cache` table: inserting entities while replacing rows that
 * conflict, finding rows that match a user, cache id and cache type together, deleting a list of
 * entities, and updating one entity.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.biz.model.entity.CacheConfigEntity;

import java.util.List;

@Dao
public interface CacheConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCacheConfigs(CacheConfigEntity... configs);

    @Query("select * from cache where userId=:userId and cacheId=:cacheId and cacheType=:cacheType")
    List<CacheConfigEntity> queryCacheConfigs(long userId,String cacheId,String cacheType);

    @Delete
    void deleteCacheConfigs(List<CacheConfigEntity> list);

    @Update
    void updateCacheConfig(CacheConfigEntity messages);

}
