/*
 * Declares the Room operations on the cache table: inserts that replace conflicting rows, deletes
 * by entity, an update that aborts on conflict, and reads of all rows or of rows narrowed by user,
 * cache type and cache id, returned as arrays or lists.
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
public interface CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert (List<CacheConfigEntity> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert (CacheConfigEntity... entitys);

    /**
     * Room picks the rows to delete by each entity's primary key, not by all of its fields.
     */
    @Delete
    void deleteAll(List<CacheConfigEntity> list);

    /**
     * The parameter holds one entity despite its name, and the row to change is found by its
     * primary key.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(CacheConfigEntity list);


    @Query("select * from cache")
    CacheConfigEntity[] query();

    @Query("select * from cache")
    List<CacheConfigEntity> queryList();

    @Query("select * from cache where userId=:userId")
    CacheConfigEntity[] query(long userId);

    @Query("select * from cache where userId=:userId")
    List<CacheConfigEntity> queryList(long userId);

    /**
     * 查询缓存，缓存类型
     * @param userId
     * @param cacheType
     * @return
     */
    @Query("select * from cache where userId=:userId and cacheType=:cacheType")
    List<CacheConfigEntity> queryList(long userId, String cacheType);

    /**
     * 查询缓存，缓存id，缓存类型
     * @param userId
     * @param cacheId
     * @param cacheType
     * @return
     */
    @Query("select * from cache where userId=:userId and cacheId=:cacheId and cacheType=:cacheType")
    List<CacheConfigEntity> queryList(long userId,String cacheId, String cacheType);
}
