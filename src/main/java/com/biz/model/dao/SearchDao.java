/*
 * Declares Room operations on search-history rows: inserts that replace conflicting rows, deletes
 * by entity, and a per-user read that returns the newest entries first by ts.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.biz.model.entity.SearchKeyEntity;

import java.util.List;

@Dao
public interface SearchDao {
    /**
     * 添加商品搜索记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<SearchKeyEntity> data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchKeyEntity... data);

    /**
     * 删除商品搜索记录
     */
    @Delete
    void deleteAll(List<SearchKeyEntity> data);

    @Query("select * from Search where userId=:userId order by ts desc")
    List<SearchKeyEntity> queryList(long userId);
}
