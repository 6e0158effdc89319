/*
 * Keeps per-user search history in the `Search` table. Inserts replace conflicting rows, deletes
 * match on searchKeyId, and getByUserId returns a user's entries newest first by ts. The write
 * methods wrap each batch in one transaction, so it commits or rolls back as a whole. Every method
 * first asserts that it is not running inside a suspending transaction.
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

import com.biz.model.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

public final class SearchKeyDaoImpl implements SearchKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchKeyEntity> __insertionAdapterOfSearchKeyEntity;

  private final EntityDeletionOrUpdateAdapter<SearchKeyEntity> __deletionAdapterOfSearchKeyEntity;

  public SearchKeyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchKeyEntity = new EntityInsertionAdapter<SearchKeyEntity>(__db) {
      @Override
      public String createQuery() {
        // Four columns bound by position. A new entry whose key collides with an existing row
        // replaces that row.
        return "INSERT OR REPLACE INTO `Search` (`searchKeyId`,`userId`,`searchValue`,`ts`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeyEntity value) {
        stmt.bindLong(1, value.searchKeyId);
        stmt.bindLong(2, value.userId);
        // A null search text is stored as SQL NULL and read back as null by getByUserId.
        if (value.searchValue == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.searchValue);
        }
        stmt.bindLong(4, value.ts);
      }
    };
    this.__deletionAdapterOfSearchKeyEntity = new EntityDeletionOrUpdateAdapter<SearchKeyEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion uses only searchKeyId, so the other fields of each passed entity do not matter.
        return "DELETE FROM `Search` WHERE `searchKeyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeyEntity value) {
        stmt.bindLong(1, value.searchKeyId);
      }
    };
  }

  @Override
  public void insert(final SearchKeyEntity... searchKeyEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchKeyEntity.insert(searchKeyEntity);
      // Reached only if every insert succeeded; otherwise endTransaction rolls back the whole
      // batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<SearchKeyEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key with no matching row deletes nothing and raises no error.
      __deletionAdapterOfSearchKeyEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchKeyEntity> getByUserId(final long userId) {
    // Sorted by ts descending, so the most recent entries come first. Rows with equal ts have no
    // defined order among themselves.
    final String _sql = "select * from Search where userId=? order by ts desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSearchKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKeyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSearchValue = CursorUtil.getColumnIndexOrThrow(_cursor, "searchValue");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      // Presized to the row count, so an unknown userId gives an empty list.
      final List<SearchKeyEntity> _result = new ArrayList<SearchKeyEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchKeyEntity _item;
        _item = new SearchKeyEntity();
        final long _tmpSearchKeyId;
        _tmpSearchKeyId = _cursor.getLong(_cursorIndexOfSearchKeyId);
        _item.searchKeyId = _tmpSearchKeyId;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final String _tmpSearchValue;
        _tmpSearchValue = _cursor.getString(_cursorIndexOfSearchValue);
        _item.searchValue = _tmpSearchValue;
        final long _tmpTs;
        _tmpTs = _cursor.getLong(_cursorIndexOfTs);
        _item.ts = _tmpTs;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and returns the statement to its pool even when mapping fails.
      _cursor.close();
      _statement.release();
    }
  }
}
