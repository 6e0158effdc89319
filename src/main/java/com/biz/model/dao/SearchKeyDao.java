/*
 * Declares the search-history operations: a per-user lookup sorted newest first by ts,
 * replace-on-conflict inserts, and deletes of given entries.
 */
package com.biz.model.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.biz.model.entity.SearchKeyEntity;

import java.util.List;

@Dao
public interface SearchKeyDao {

  @Query("select * from Search where userId=:userId order by ts desc")
  List<SearchKeyEntity> getByUserId(long userId);

  @Insert(onConflict = REPLACE)
  void insert(SearchKeyEntity... searchKeyEntity);

  @Delete
  void delete(List<SearchKeyEntity> entities);
}
