/*
 * Persists UserDepot rows, each holding an id, a json string, a ts value and an isShop flag,
 * through Room. The constructor builds an insert-or-replace adapter and a delete adapter keyed on
 * id. insert and delete each wrap their batch in one transaction, and getAll hands off to
 * queryList, which reads the whole table into new UserDepotEntity objects.
 */
package com.biz.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.biz.model.entity.UserDepotEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDepotDao_Impl implements UserDepotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserDepotEntity> __insertionAdapterOfUserDepotEntity;

  private final EntityDeletionOrUpdateAdapter<UserDepotEntity> __deletionAdapterOfUserDepotEntity;

  public UserDepotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDepotEntity = new EntityInsertionAdapter<UserDepotEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique constraint replaces the stored one instead of failing.
        return "INSERT OR REPLACE INTO `UserDepot` (`id`,`json`,`ts`,`isShop`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDepotEntity value) {
        stmt.bindLong(1, value.id);
        if (value.json == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.json);
        }
        stmt.bindLong(3, value.ts);
        final int _tmp;
        // isShop is stored as 1 for true and 0 for false, since SQLite has no boolean type.
        _tmp = value.isShop ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfUserDepotEntity = new EntityDeletionOrUpdateAdapter<UserDepotEntity>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so a row is removed by its id whatever json or ts the passed entity
        // carries.
        return "DELETE FROM `UserDepot` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDepotEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final List<UserDepotEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDepotEntity.insert(entities);
      // Commits only if every entity was inserted; a throw skips this and the finally block rolls
      // the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void delete(final List<UserDepotEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity runs the delete once, in one transaction; ids with no row are skipped without
      // error.
      __deletionAdapterOfUserDepotEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserDepotEntity> getAll() {
    // Delegates so getAll and queryList share one read path and return the same rows.
    return queryList();
  }

  public List<UserDepotEntity> queryList() {
    // No filter and no ORDER BY, so every row comes back in whatever order SQLite yields; an empty
    // table gives an empty list.
    final String _sql = "select * from userdepot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfIsShop = CursorUtil.getColumnIndexOrThrow(_cursor, "isShop");
      final List<UserDepotEntity> _result = new ArrayList<UserDepotEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDepotEntity _item;
        _item = new UserDepotEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.json = _cursor.getString(_cursorIndexOfJson);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShop);
        // Any nonzero value reads as true, so 1 gives true and 0 gives false.
        _item.isShop = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
