/*
 * Implements CacheDao against a RoomDatabase with three statement adapters that are built once in
 * the constructor and reused on every call. Each write method checks that it is not inside a
 * suspending transaction and opens a transaction. It then hands the entities to the matching
 * adapter, marks success and ends the transaction in a finally block, so a throw rolls the whole
 * batch back. Each read method acquires a pooled query and binds its arguments by position. It
 * then walks the cursor, copying six columns into new entities, and closes the cursor and releases
 * the query in finally.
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

import com.biz.model.entity.CacheConfigEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CacheDao_Impl implements CacheDao {
  /**
   * The database passed in by the caller; every adapter and query in this class runs through it,
   * and its transaction calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes rows with INSERT OR REPLACE, so a row that collides with an existing key replaces it
   * instead of failing; both insert overloads use it.
   */
  private final EntityInsertionAdapter<CacheConfigEntity> __insertionAdapterOfCacheConfigEntity;

  /**
   * Deletes by id alone; the other fields of the passed entity play no part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<CacheConfigEntity> __deletionAdapterOfCacheConfigEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id, and aborts the statement on
   * a constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<CacheConfigEntity> __updateAdapterOfCacheConfigEntity;

  /**
   * The adapters only hold their SQL and binding logic here; no statement touches the database
   * until one of the write methods runs.
   */
  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheConfigEntity = new EntityInsertionAdapter<CacheConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders follow the column order id, userId, cacheType, cacheId, cacheData,
        // ts, and the bind method below must keep that same order or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `cache` (`id`,`userId`,`cacheType`,`cacheId`,`cacheData`,`ts`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheConfigEntity value) {
        // Positions are one-based, as SQLite statement binding requires. The three String fields
        // go through bindNull when null, so they are stored as SQL NULL; the primitive id, userId
        // and ts are always bound as longs.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.userId);
        if (value.cacheType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cacheType);
        }
        if (value.cacheId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cacheId);
        }
        if (value.cacheData == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cacheData);
        }
        stmt.bindLong(6, value.ts);
      }
    };
    this.__deletionAdapterOfCacheConfigEntity = new EntityDeletionOrUpdateAdapter<CacheConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Has one placeholder, filled with value.id; an entity whose id matches no row deletes
        // nothing and raises no error.
        return "DELETE FROM `cache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheConfigEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCacheConfigEntity = new EntityDeletionOrUpdateAdapter<CacheConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Has seven placeholders: six for the new column values and a seventh for the WHERE
        // clause. Both SET id and WHERE id take value.id, so an update never moves a row to a
        // different id.
        return "UPDATE OR ABORT `cache` SET `id` = ?,`userId` = ?,`cacheType` = ?,`cacheId` = ?,`cacheData` = ?,`ts` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheConfigEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.userId);
        if (value.cacheType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cacheType);
        }
        if (value.cacheId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cacheId);
        }
        if (value.cacheData == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cacheData);
        }
        stmt.bindLong(6, value.ts);
        // Binds the seventh placeholder, the WHERE id; if no row has this id, the update changes
        // nothing and does not throw.
        stmt.bindLong(7, value.id);
      }
    };
  }

  /**
   * All entities go in one transaction, so if any row fails, the rows already written in this call
   * are rolled back too. An empty array opens and commits an empty transaction.
   */
  @Override
  public void insert(CacheConfigEntity... entitys) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheConfigEntity.insert(entitys);
      // This line is reached only if every insert succeeded; without it, endTransaction rolls the
      // writes back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and throw; after a throw it rolls back because success was never
      // marked, and the exception still reaches the caller.
      __db.endTransaction();
    }
  }

  /**
   * Takes the same steps as the varargs overload, with the entities taken from a List.
   */
  @Override
  public void insert(List<CacheConfigEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheConfigEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each entity by id inside one transaction. handleMultiple reports how many rows it
   * deleted, but that count is dropped, so callers cannot tell how many entities matched.
   */
  @Override
  public void deleteAll(List<CacheConfigEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheConfigEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Despite the parameter name, takes a single entity. If the update hits a constraint, the
   * statement aborts and the exception leaves the transaction unmarked, so it rolls back.
   */
  @Override
  public void update(CacheConfigEntity list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is zero when no row has this id; that
      // count is discarded.
      __updateAdapterOfCacheConfigEntity.handle(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row of the table, for all users, as an array; an empty table gives a zero-length
   * array, never null.
   */
  @Override
  public CacheConfigEntity[] query() {
    final String _sql = "select * from cache";
    // The query takes zero arguments. It comes from a pool and must be released in finally so it
    // can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; if the result lacks any of
      // the six columns, this throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheType = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheType");
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfCacheData = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheData");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      // The array is sized from the cursor's row count and filled in cursor order; with three
      // rows, _index takes 0, 1 and 2 and ends at 3, matching the length.
      final CacheConfigEntity[] _result = new CacheConfigEntity[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // call returns false once the rows run out.
      while(_cursor.moveToNext()) {
        final CacheConfigEntity _item;
        _item = new CacheConfigEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        // getString gives null for SQL NULL, so a string field stored through bindNull reads back
        // as null.
        _item.cacheType = _cursor.getString(_cursorIndexOfCacheType);
        _item.cacheId = _cursor.getString(_cursorIndexOfCacheId);
        _item.cacheData = _cursor.getString(_cursorIndexOfCacheData);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both the normal and the throwing
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Does the same read as query() but collects the rows into an ArrayList presized to the row
   * count.
   */
  @Override
  public List<CacheConfigEntity> queryList() {
    final String _sql = "select * from cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheType = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheType");
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfCacheData = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheData");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final List<CacheConfigEntity> _result = new ArrayList<CacheConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheConfigEntity _item;
        _item = new CacheConfigEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.cacheType = _cursor.getString(_cursorIndexOfCacheType);
        _item.cacheId = _cursor.getString(_cursorIndexOfCacheId);
        _item.cacheData = _cursor.getString(_cursorIndexOfCacheData);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters by userId, bound as the only argument; SQLite skips other users' rows, so the Java
   * loop only sees matches.
   */
  @Override
  public CacheConfigEntity[] query(long userId) {
    final String _sql = "select * from cache where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheType = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheType");
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfCacheData = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheData");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final CacheConfigEntity[] _result = new CacheConfigEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final CacheConfigEntity _item;
        _item = new CacheConfigEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.cacheType = _cursor.getString(_cursorIndexOfCacheType);
        _item.cacheId = _cursor.getString(_cursorIndexOfCacheId);
        _item.cacheData = _cursor.getString(_cursorIndexOfCacheData);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * List form of query(long), with the same filter and mapping.
   */
  @Override
  public List<CacheConfigEntity> queryList(long userId) {
    final String _sql = "select * from cache where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheType = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheType");
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfCacheData = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheData");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final List<CacheConfigEntity> _result = new ArrayList<CacheConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheConfigEntity _item;
        _item = new CacheConfigEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.cacheType = _cursor.getString(_cursorIndexOfCacheType);
        _item.cacheId = _cursor.getString(_cursorIndexOfCacheId);
        _item.cacheData = _cursor.getString(_cursorIndexOfCacheData);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows that match userId and cacheType together.
   */
  @Override
  public List<CacheConfigEntity> queryList(long userId, String cacheType) {
    final String _sql = "select * from cache where userId=? and cacheType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null cacheType binds SQL NULL, and in SQL the test cacheType = NULL is never true, so the
    // result is then an empty list, even for rows whose cacheType is NULL.
    if (cacheType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cacheType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheType = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheType");
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfCacheData = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheData");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final List<CacheConfigEntity> _result = new ArrayList<CacheConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheConfigEntity _item;
        _item = new CacheConfigEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.cacheType = _cursor.getString(_cursorIndexOfCacheType);
        _item.cacheId = _cursor.getString(_cursorIndexOfCacheId);
        _item.cacheData = _cursor.getString(_cursorIndexOfCacheData);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The narrowest lookup, matching userId, cacheId and cacheType together; the code puts no limit
   * on the number of rows, so several can come back in the list.
   */
  @Override
  public List<CacheConfigEntity> queryList(long userId, String cacheId, String cacheType) {
    final String _sql = "select * from cache where userId=? and cacheId=? and cacheType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // As with cacheType, a null cacheId binds NULL and the comparison never matches, so the list
    // comes back empty.
    if (cacheId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cacheId);
    }
    // Placeholder order follows this SQL, with cacheId before cacheType, which is the reverse of
    // the order these two columns take in the insert statement.
    _argIndex = 3;
    if (cacheType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cacheType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheType = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheType");
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfCacheData = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheData");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final List<CacheConfigEntity> _result = new ArrayList<CacheConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheConfigEntity _item;
        _item = new CacheConfigEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.cacheType = _cursor.getString(_cursorIndexOfCacheType);
        _item.cacheId = _cursor.getString(_cursorIndexOfCacheId);
        _item.cacheData = _cursor.getString(_cursorIndexOfCacheData);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
