/*
 * Backs SearchDao with concrete Room statements for the Search table. The constructor builds an
 * insert-or-replace adapter binding all four columns and a delete adapter keyed on searchKeyId.
 * The write methods run these inside one transaction per call, and queryList reads one user's rows
 * newest first, mapping each into a new SearchKeyEntity.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchKeyEntity> __insertionAdapterOfSearchKeyEntity;

  private final EntityDeletionOrUpdateAdapter<SearchKeyEntity> __deletionAdapterOfSearchKeyEntity;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchKeyEntity = new EntityInsertionAdapter<SearchKeyEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing one on a unique constraint is replaced, matching
        // the REPLACE strategy declared on the interface.
        return "INSERT OR REPLACE INTO `Search` (`searchKeyId`,`userId`,`searchValue`,`ts`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeyEntity value) {
        stmt.bindLong(1, value.searchKeyId);
        stmt.bindLong(2, value.userId);
        // A null searchValue is stored as SQL NULL and comes back as null from queryList.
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
        // Only searchKeyId is bound, so deleteAll removes rows by that id alone.
        return "DELETE FROM `Search` WHERE `searchKeyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeyEntity value) {
        stmt.bindLong(1, value.searchKeyId);
      }
    };
  }

  @Override
  public void insert(final SearchKeyEntity... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchKeyEntity.insert(data);
      // Commits only when insert returns; a throw skips this line and endTransaction rolls back
      // every entity of the call.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<SearchKeyEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the varargs overload: the whole list is written in one transaction.
      __insertionAdapterOfSearchKeyEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<SearchKeyEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete runs once per entity; entities that match no row are skipped without error.
      __deletionAdapterOfSearchKeyEntity.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchKeyEntity> queryList(final long userId) {
    // order by ts desc puts the largest ts first: rows with ts 300, 100 and 200 come back as 300,
    // 200, 100.
    final String _sql = "select * from Search where userId=? order by ts desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is, with no cancellation signal; an unknown userId yields an
    // empty list, not null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSearchKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKeyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSearchValue = CursorUtil.getColumnIndexOrThrow(_cursor, "searchValue");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final List<SearchKeyEntity> _result = new ArrayList<SearchKeyEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchKeyEntity _item;
        _item = new SearchKeyEntity();
        _item.searchKeyId = _cursor.getLong(_cursorIndexOfSearchKeyId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.searchValue = _cursor.getString(_cursorIndexOfSearchValue);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
