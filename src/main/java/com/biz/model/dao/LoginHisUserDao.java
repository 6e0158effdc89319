/*
 * Declares Room access to the login table: bulk insert that replaces rows on conflict, a read of
 * all rows, and bulk delete of the given entities.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.biz.model.entity.LoginHisEntity;

import java.util.List;

@Dao
public interface LoginHisUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert (List<LoginHisEntity> list);

    @Query("select * from login")
    List<LoginHisEntity> queryList();

    @Delete
    void delete(List<LoginHisEntity> list);
}
