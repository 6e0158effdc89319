/*
 * Stores and reads rows of the Message table as MessageEntity objects through a Room database. The
 * constructor builds one insert adapter and one update adapter, whose SQL text and bind methods
 * share a fixed order of thirteen columns. The write methods run those adapters inside a
 * transaction. Each of the three read methods binds its arguments, walks the cursor and copies
 * every column into a new MessageEntity. All methods share the single RoomDatabase given to the
 * constructor, and none of them deletes rows.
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

import com.biz.model.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Every method works on this database. It also holds the transaction state, so a write started
  // here commits or rolls back through calls on this same object.
  private final RoomDatabase __db;

  // Built once and reused for every insert. Its SQL and its bind method must list the columns in
  // the same order, because each value is placed by position.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Both update overloads reuse this adapter. It binds the thirteen column values and then the key
  // for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  // Only stores the database and builds the two adapters; no SQL runs until a DAO method is
  // called.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a key or unique constraint
        // replaces it instead of failing, so inserting a message that is already stored overwrites
        // it. Placeholder n here pairs with bind index n below.
        return "INSERT OR REPLACE INTO `Message` (`_messageId`,`content`,`createTimestamp`,`id`,`mobile`,`noticeType`,`noticeTypeDesc`,`logo`,`read`,`title`,`updateTimestamp`,`url`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Nullable object fields get bindNull rather than a value, so a null _messageId is written
        // as SQL NULL in column 1.
        if (value._messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._messageId);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.createTimestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.createTimestamp);
        }
        // id is bound with no null check because it is a primitive long, so a value is always
        // written, 0 included.
        stmt.bindLong(4, value.id);
        if (value.mobile == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mobile);
        }
        if (value.noticeType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.noticeType);
        }
        if (value.noticeTypeDesc == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.noticeTypeDesc);
        }
        if (value.logo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.logo);
        }
        final int _tmp;
        // SQLite has no boolean type, so read is stored as 1 for true and 0 for false. The read
        // methods turn any nonzero value back into true.
        _tmp = value.read ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.title == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.title);
        }
        if (value.updateTimestamp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.updateTimestamp);
        }
        if (value.url == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.url);
        }
        // userId fills the last placeholder. The thirteen bindings must match the thirteen
        // question marks in the SQL.
        stmt.bindLong(13, value.userId);
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The fourteenth
        // placeholder selects the row by _messageId, so an entity whose _messageId matches no row
        // changes nothing.
        return "UPDATE OR ABORT `Message` SET `_messageId` = ?,`content` = ?,`createTimestamp` = ?,`id` = ?,`mobile` = ?,`noticeType` = ?,`noticeTypeDesc` = ?,`logo` = ?,`read` = ?,`title` = ?,`updateTimestamp` = ?,`url` = ?,`userId` = ? WHERE `_messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        if (value._messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._messageId);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.createTimestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.createTimestamp);
        }
        stmt.bindLong(4, value.id);
        if (value.mobile == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mobile);
        }
        if (value.noticeType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.noticeType);
        }
        if (value.noticeTypeDesc == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.noticeTypeDesc);
        }
        if (value.logo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.logo);
        }
        final int _tmp;
        _tmp = value.read ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.title == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.title);
        }
        if (value.updateTimestamp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.updateTimestamp);
        }
        if (value.url == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.url);
        }
        stmt.bindLong(13, value.userId);
        // Index 14 repeats _messageId for the WHERE clause, and SET writes the same value, so this
        // update never changes the key itself. A null here binds NULL, and `_messageId` = NULL
        // matches no row in SQL.
        if (value._messageId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value._messageId);
        }
      }
    };
  }

  @Override
  public void insert(List<MessageEntity> list) {
    // Room check that fails if this blocking call runs inside a suspending coroutine transaction.
    // It comes before beginTransaction, so nothing has been opened when it throws.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: either every entity is written or, if any insert
    // throws, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(list);
      // Marks the transaction for commit. It is reached only when every row succeeded, so an
      // exception skips it and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed. Without it the
      // database would stay in an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void update(MessageEntity... messageEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement once per entity in the array. An empty array writes nothing and
      // commits an empty transaction.
      __updateAdapterOfMessageEntity.handleMultiple(messageEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<MessageEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Works like the varargs overload but takes a List; all rows change together or not at all.
      __updateAdapterOfMessageEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessageEntity> queryList(long userId, String messageId) {
    // The table name is lower case here, while the adapters use `Message`. SQLite matches table
    // names without regard to case, so both address the same table.
    final String _sql = "select * from message where userId=? and _messageId=?";
    // Takes a statement with 2 argument slots from Room's pool. It must be released in the finally
    // block below so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null messageId binds NULL. Because _messageId=NULL is never true in SQL, such a call
    // returns an empty list rather than the rows with a null id.
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal. The cursor must
    // be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so select * does not depend
      // on the column order. A missing column throws here instead of producing partly filled
      // entities.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_messageId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfNoticeTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeTypeDesc");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // getCount sizes the list to the row count. No matching rows gives an empty list, never
      // null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMessageId);
        _item._messageId = _tmp;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _item.content = _tmp_1;
        final Long _tmp_2;
        // getLong returns 0 for a NULL column, so this isNull check is what keeps a missing
        // timestamp as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        }
        _item.createTimestamp = _tmp_2;
        // id has no null check, so a NULL in this column would read as 0.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMobile);
        _item.mobile = _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfNoticeType);
        _item.noticeType = _tmp_4;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNoticeTypeDesc);
        _item.noticeTypeDesc = _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfLogo);
        _item.logo = _tmp_6;
        final boolean _tmp_7;
        final int _tmp_8;
        // A NULL in read comes back as 0 and becomes false. Any nonzero value, not just 1, becomes
        // true.
        _tmp_8 = _cursor.getInt(_cursorIndexOfRead);
        _tmp_7 = _tmp_8 != 0;
        _item.read = _tmp_7;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmp_9;
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfUpdateTimestamp)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        }
        _item.updateTimestamp = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmp_11;
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> queryList(long userId) {
    // Returns every message of one user. There is no ORDER BY, so the row order is not guaranteed.
    // Each row is mapped the same way as in the two-argument queryList.
    final String _sql = "select * from message where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_messageId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfNoticeTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeTypeDesc");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last.
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMessageId);
        _item._messageId = _tmp;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _item.content = _tmp_1;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        }
        _item.createTimestamp = _tmp_2;
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMobile);
        _item.mobile = _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfNoticeType);
        _item.noticeType = _tmp_4;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNoticeTypeDesc);
        _item.noticeTypeDesc = _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfLogo);
        _item.logo = _tmp_6;
        final boolean _tmp_7;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfRead);
        _tmp_7 = _tmp_8 != 0;
        _item.read = _tmp_7;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmp_9;
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfUpdateTimestamp)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        }
        _item.updateTimestamp = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmp_11;
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> queryListByPage(long userId, int start, int pageSize) {
    // Pages newest-first by id. In LIMIT ?,? the first value is the offset and the second is the
    // count. For example, with start 20 and pageSize 10, the query skips the 20 highest ids and
    // returns the next 10, that is the 21st through 30th rows.
    final String _sql = "select * from message where userId=? order by id desc limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // start fills the offset slot and pageSize fills the count slot; swapping these two bindings
    // would swap their meaning.
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    // SQLite treats a negative LIMIT count as no limit, so pageSize -1 returns every row after the
    // offset. A start past the last row gives an empty list.
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_messageId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfNoticeTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeTypeDesc");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMessageId);
        _item._messageId = _tmp;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _item.content = _tmp_1;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        }
        _item.createTimestamp = _tmp_2;
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMobile);
        _item.mobile = _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfNoticeType);
        _item.noticeType = _tmp_4;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNoticeTypeDesc);
        _item.noticeTypeDesc = _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfLogo);
        _item.logo = _tmp_6;
        final boolean _tmp_7;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfRead);
        _tmp_7 = _tmp_8 != 0;
        _item.read = _tmp_7;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmp_9;
        final Long _tmp_10;
        // Uses the same null guard as createTimestamp; without it, a NULL updateTimestamp would
        // come back as 0.
        if (_cursor.isNull(_cursorIndexOfUpdateTimestamp)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        }
        _item.updateTimestamp = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmp_11;
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled statement for the next query. Skipping this would keep the entry out of
      // Room's query pool.
      _statement.release();
    }
  }
}
