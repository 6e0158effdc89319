/*
 * Inserts login history rows, replacing any that conflict, and returns the whole loginhis table
 * with no filter and no stated order.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.biz.model.entity.LoginHisEntity;

import java.util.List;

@Dao
public interface LoginHisDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLoginHis(List<LoginHisEntity> config);

    @Query("select * from loginhis")
    List<LoginHisEntity> queryLoginHis();
}
