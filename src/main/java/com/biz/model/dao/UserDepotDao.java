/*
 * Declares access to the userdepot table: insert writes a list, replacing any colliding row, and
 * getAll returns every stored UserDepotEntity.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.biz.model.entity.UserDepotEntity;

import java.util.List;

/**
 * 用户Dao
 * */
@Dao
public interface UserDepotDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UserDepotEntity> userDepotList);

    @Query("select * from userdepot")
    List<UserDepotEntity> getAll();
}
