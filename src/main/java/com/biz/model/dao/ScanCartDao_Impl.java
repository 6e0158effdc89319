/*
 * Stores and reads cart rows in the ScanCart table through Room. The constructor builds three
 * statement adapters over the shared database: an insert-or-replace that binds all nine columns, a
 * delete keyed on cartId, and an update that rewrites all nine columns of the row with the same
 * cartId. Each write method wraps its adapter call in one database transaction, so a batch commits
 * together or not at all. The four read methods run a select, map each cursor row to a fresh
 * ScanCartEntity, and always close the cursor and release the pooled statement.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanCartDao_Impl implements ScanCartDao {
  // Database shared by every adapter and query here; all methods use it to open transactions and
  // run statements.
  private final RoomDatabase __db;

  // Holds the insert statement so repeated insert calls reuse one prepared form instead of
  // building the SQL each time.
  private final EntityInsertionAdapter<ScanCartEntity> __insertionAdapterOfScanCartEntity;

  // Delete statement adapter, used by deleteAll to remove rows matched by cartId.
  private final EntityDeletionOrUpdateAdapter<ScanCartEntity> __deletionAdapterOfScanCartEntity;

  // Update statement adapter, used by update and updateList to rewrite rows matched by cartId.
  private final EntityDeletionOrUpdateAdapter<ScanCartEntity> __updateAdapterOfScanCartEntity;

  // Only builds the adapters; no SQL runs until one of the methods below is called.
  public ScanCartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanCartEntity = new EntityInsertionAdapter<ScanCartEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are filled by bind below in this column order. A row that breaks a
        // uniqueness constraint of the table replaces the existing row instead of failing.
        return "INSERT OR REPLACE INTO `ScanCart` (`cartId`,`userId`,`productCode`,`ts`,`count`,`tag`,`status`,`scale`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCartEntity value) {
        // Placeholders are 1-based, so index 1 is cartId and index 9 is isSelected.
        stmt.bindLong(1, value.cartId);
        stmt.bindLong(2, value.userId);
        // productCode, tag and scale may be null, and a null must go through bindNull so it is
        // stored as SQL NULL.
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
        // SQLite has no boolean type, so isSelected is stored as 1 for true and 0 for false; the
        // query methods turn any nonzero value back into true.
        _tmp = value.isSelected ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfScanCartEntity = new EntityDeletionOrUpdateAdapter<ScanCartEntity>(__db) {
      @Override
      public String createQuery() {
        // Only cartId is bound, so a delete removes the row whose cartId matches, whatever the
        // other fields of the passed entity hold.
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
        // UPDATE OR ABORT makes a constraint violation throw, which leaves the surrounding
        // transaction unmarked so it rolls back. An entity whose cartId matches no row changes
        // nothing and raises no error.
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
        // Index 10 fills the WHERE clause with the same cartId bound at index 1, so the row keeps
        // its key and is found by it; cartId 7 gives SET cartId = 7 ... WHERE cartId = 7.
        stmt.bindLong(10, value.cartId);
      }
    };
  }

  @Override
  public void insert(final ScanCartEntity... entity) {
    // Guards against this blocking call running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Begins a transaction so all entities passed in this call are written together.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScanCartEntity.insert(entity);
      // Marking success before endTransaction is what makes it commit. If insert throws, this line
      // is skipped and endTransaction rolls back the whole call, so a failure on the third of five
      // entities leaves none of them stored.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  // Same transaction pattern as the varargs overload, taking the entities as a list.
  @Override
  public void insert(final List<ScanCartEntity> appShopCartEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScanCartEntity.insert(appShopCartEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<ScanCartEntity> productCartEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; the count of removed rows it returns is
      // dropped here, so entities with no matching row are skipped silently.
      __deletionAdapterOfScanCartEntity.handleMultiple(productCartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScanCartEntity... scanCartEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its cartId within one transaction; a constraint failure on any
      // of them undoes the updates of all.
      __updateAdapterOfScanCartEntity.handleMultiple(scanCartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<ScanCartEntity> appShopCartEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as update, but the entities come as a list.
      __updateAdapterOfScanCartEntity.handleMultiple(appShopCartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ScanCartEntity[] query() {
    // Reads every row with no filter and no ORDER BY, so the array order is whatever SQLite
    // returns. SQLite matches table names without regard to case, so scancart reads the ScanCart
    // table the adapters write.
    final String _sql = "select * from scancart";
    // Takes a pooled statement with zero arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copied one, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of filling the wrong field.
      final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // The array is sized from the row count up front and filled through _index, so an empty
      // table returns an empty array, never null.
      final ScanCartEntity[] _result = new ScanCartEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final ScanCartEntity _item;
        _item = new ScanCartEntity();
        _item.cartId = _cursor.getLong(_cursorIndexOfCartId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        // getString yields null for a NULL column, matching the bindNull used when writing.
        _item.productCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any nonzero value reads as true: 1 or 2 give true, 0 gives false.
        _item.isSelected = _tmp != 0;
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement happens even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScanCartEntity> queryList() {
    final String _sql = "select * from scancart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<ScanCartEntity> _result = new ArrayList<ScanCartEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanCartEntity _item;
        _item = new ScanCartEntity();
        _item.cartId = _cursor.getLong(_cursorIndexOfCartId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.productCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isSelected = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScanCartEntity[] query(final long userId) {
    final String _sql = "select * from scancart where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at 1-based position 1, the single slot requested from acquire, rather than
    // joined into the SQL text.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final ScanCartEntity[] _result = new ScanCartEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final ScanCartEntity _item;
        _item = new ScanCartEntity();
        _item.cartId = _cursor.getLong(_cursorIndexOfCartId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.productCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isSelected = _tmp != 0;
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScanCartEntity> queryList(final long userId) {
    final String _sql = "select * from scancart where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cartId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<ScanCartEntity> _result = new ArrayList<ScanCartEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanCartEntity _item;
        _item = new ScanCartEntity();
        _item.cartId = _cursor.getLong(_cursorIndexOfCartId);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.productCode = _cursor.getString(_cursorIndexOfProductCode);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.scale = _cursor.getString(_cursorIndexOfScale);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isSelected = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
