/*
 * Stores scan-cart rows in the `ScanCart` table. The constructor prepares three reusable statement
 * adapters: insert-or-replace, delete by cartId, and update by cartId. Each write method runs its
 * adapter over all given entities inside one transaction, so a batch commits or rolls back
 * together. getByUserId reads every cart row for a user in no declared order and copies each
 * column into a new ScanCartEntity. All methods first assert that they are not called inside a
 * suspending transaction.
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

import com.biz.model.entity.cart.ScanCartEntity;

import java.util.ArrayList;
import java.util.List;

public final class ScanCartDaoImpl implements ScanCartDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScanCartEntity> __insertionAdapterOfScanCartEntity;

  /**
   * Delete adapter that needs only the cartId from each entity.
   */
  private final EntityDeletionOrUpdateAdapter<ScanCartEntity> __deletionAdapterOfScanCartEntity;

  private final EntityDeletionOrUpdateAdapter<ScanCartEntity> __updateAdapterOfScanCartEntity;

  public ScanCartDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanCartEntity = new EntityInsertionAdapter<ScanCartEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine columns, bound by position in bind. With OR REPLACE, a row that collides on a
        // unique key is replaced rather than causing an error.
        return "INSERT OR REPLACE INTO `ScanCart` (`cartId`,`userId`,`productCode`,`ts`,`count`,`tag`,`status`,`scale`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCartEntity value) {
        stmt.bindLong(1, value.cartId);
        stmt.bindLong(2, value.userId);
        // productCode, tag and scale may be null and are then written as SQL NULL.
        if (value.productCode == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productCode);
        }
        stmt.bindLong(4, value.ts);
        stmt.bindLong(5, value.count);
        if (value.tag == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.tag);
        }
        stmt.bindLong(7, value.status);
        if (value.scale == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.scale);
        }
        final int _tmp;
        // Stored as 1 or 0, and getByUserId reads any nonzero value back as true.
        _tmp = value.isSelected ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfScanCartEntity = new EntityDeletionOrUpdateAdapter<ScanCartEntity>(__db) {
      @Override
      public String createQuery() {
        // Only cartId identifies the row, so the other fields of the passed entity are ignored
        // when deleting.
        return "DELETE FROM `ScanCart` WHERE `cartId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCartEntity value) {
        stmt.bindLong(1, value.cartId);
      }
    };
    this.__updateAdapterOfScanCartEntity = new EntityDeletionOrUpdateAdapter<ScanCartEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ScanCart` SET `cartId` = ?,`userId` = ?,`productCode` = ?,`ts` = ?,`count` = ?,`tag` = ?,`status` = ?,`scale` = ?,`isSelected` = ? WHERE `cartId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCartEntity value) {
        stmt.bindLong(1, value.cartId);
        stmt.bindLong(2, value.userId);
        if (value.productCode == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productCode);
        }
        stmt.bindLong(4, value.ts);
        stmt.bindLong(5, value.count);
        if (value.tag == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.tag);
        }
        stmt.bindLong(7, value.status);
        if (value.scale == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.scale);
        }
        final int _tmp;
        _tmp = value.isSelected ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The tenth parameter repeats cartId as the match key, so an update never changes which
        // cart id a row has.
        stmt.bindLong(10, value.cartId);
      }
    };
  }

  @Override
  public void delete(final List<ScanCartEntity> cartEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one DELETE per entity. An entity whose cartId is absent is skipped with no error, and
      // an empty list leaves the table unchanged.
      __deletionAdapterOfScanCartEntity.handleMultiple(cartEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ScanCartEntity> getByUserId(final long userId) {
    // The query has no ORDER BY, so callers cannot rely on the order of the returned list.
    final String _sql = "select * from scancart where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name, so the mapping holds whatever the column order of `select *`
      // is.
      final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // Sized to the row count, so no rows yields an empty list rather than null.
      final List<ScanCartEntity> _result = new ArrayList<ScanCartEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanCartEntity _item;
        _item = new ScanCartEntity();
        final long _tmpCartId;
        _tmpCartId = _cursor.getLong(_cursorIndexOfCartId);
        _item.cartId = _tmpCartId;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.productCode = _tmpProductCode;
        final long _tmpTs;
        _tmpTs = _cursor.getLong(_cursorIndexOfTs);
        _item.ts = _tmpTs;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.count = _tmpCount;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.tag = _tmpTag;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.status = _tmpStatus;
        final String _tmpScale;
        _tmpScale = _cursor.getString(_cursorIndexOfScale);
        _item.scale = _tmpScale;
        final boolean _tmpIsSelected;
        final int _tmp;
        // Any nonzero stored value maps to true, matching the 1 or 0 written by the insert and
        // update adapters.
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.isSelected = _tmpIsSelected;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if mapping fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final ScanCartEntity... scanCartEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict on any row aborts the statement, and the exception skips
      // setTransactionSuccessful, so every update in the call rolls back.
      __updateAdapterOfScanCartEntity.handleMultiple(scanCartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ScanCartEntity... scanCartEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With no entities passed, no statement runs, but an empty transaction is still opened and
      // committed.
      __insertionAdapterOfScanCartEntity.insert(scanCartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
