/*
 * Declares the ScanCart table operations: replace-on-conflict inserts, updates and deletes of
 * given entities, and a lookup of every row belonging to one user id.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.biz.model.entity.cart.ScanCartEntity;

import java.util.List;

@Dao
public interface ScanCartDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(ScanCartEntity... scanCartEntity);


  @Update
  void update(ScanCartEntity... scanCartEntity);

  @Query("select * from scancart where userId=:userId")
  List<ScanCartEntity> getByUserId(long userId);

  @Delete
  void delete(List<ScanCartEntity> cartEntities);
}
