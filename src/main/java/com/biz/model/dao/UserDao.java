/*
 * Declares access to the user table: insert writes a list of UserEntity rows, replacing any that
 * collide, and getAll returns every stored row.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.biz.model.entity.UserEntity;

import java.util.List;

/**
 * 用户信息Dao
 * */
@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UserEntity> userDepotList);

    @Query("select * from user")
    List<UserEntity> getAll();
}
