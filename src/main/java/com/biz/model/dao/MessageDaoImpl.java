/*
 * Stores and reads message rows in the `Message` table for one user at a time. The constructor
 * builds two reusable statement adapters: one for insert-or-replace and one for an update keyed on
 * `_messageId`. The batch write methods run these adapters inside a single database transaction,
 * so a list is written wholly or not at all. The reads bind a user id plus either paging bounds or
 * one text filter, then map each cursor row onto a fresh MessageEntity using the same
 * column-to-field rules. Each method first asserts that it is not running inside a suspending
 * transaction.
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

public final class MessageDaoImpl implements MessageDao {
  /**
   * Database that owns the connection, the transactions and the pooled query statements that every
   * method here uses.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose compiled statement is reused across calls, so createQuery and bind must
   * keep the same column order.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Update adapter that finds the row to change by its `_messageId`.
   */
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders in this exact column order, which bind below fills by position, so
        // adding or reordering a column means changing both together. With OR REPLACE, a row that
        // collides on a unique key is deleted and the new one is written in its place instead of
        // raising an error.
        return "INSERT OR REPLACE INTO `Message` (`_messageId`,`content`,`createTimestamp`,`id`,`mobile`,`noticeType`,`noticeTypeDesc`,`logo`,`read`,`title`,`updateTimestamp`,`url`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // A nullable reference field is bound as SQL NULL when absent, since bindString and
        // bindLong take only non-null values.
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
        // id and userId get no null branch and are always written as integers.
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
        // The boolean is stored as an integer, 1 for true and 0 for false, and the readers below
        // treat any nonzero value as true.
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
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 13 set every column, including `_messageId` itself, and parameter 14
        // picks the row to change. OR ABORT makes a constraint conflict fail the statement, which
        // throws out of the batch and rolls back the whole transaction in updateMessages.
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
        // The match key is the entity's own `_messageId`, so an update never moves a row to a new
        // key. A null key binds NULL, and because `= NULL` is never true in SQL, it updates
        // nothing.
        if (value._messageId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value._messageId);
        }
      }
    };
  }

  @Override
  public void insertMessages(final List<MessageEntity> messageEntityList) {
    // Fails fast when called inside a suspending transaction on this thread, before a blocking
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity in the list is bound and executed in turn on one reused statement.
      __insertionAdapterOfMessageEntity.insert(messageEntityList);
      // Marking success lets endTransaction commit. If insert throws, this step is skipped and
      // endTransaction rolls back every row of the list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessageEntity> queryMessagesPage(final long userId, final int start, final int pageSize) {
    // SQLite reads `limit ?,?` as offset, then count, with the newest id first. For example, start
    // 20 and pageSize 10 give that user's 21st through 30th rows, and a negative pageSize removes
    // the upper bound.
    final String _sql = "select * from message where userId=? order by id desc limit ?,?";
    // The statement comes from a shared pool and is released in the finally block so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    // Runs with no cancellation signal, and the cursor is not copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the mapping does not depend on the column
      // order of `select *`. A missing column throws IllegalArgumentException.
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
      // The list is presized to the row count. An empty result yields an empty list, never null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        // getString returns null for a NULL column, so text fields carry nulls through unchanged.
        _item._messageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        // Nullable timestamps need the isNull check because getLong returns 0 for NULL, which
        // would look the same as a real zero.
        if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
          _item.createTimestamp = null;
        } else {
          _item.createTimestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        }
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
        _item.noticeTypeDesc = _cursor.getString(_cursorIndexOfNoticeTypeDesc);
        _item.logo = _cursor.getString(_cursorIndexOfLogo);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _item.read = _tmp != 0;
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        if (_cursor.isNull(_cursorIndexOfUpdateTimestamp)) {
          _item.updateTimestamp = null;
        } else {
          _item.updateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        }
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are both freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> queryMessageByMessageId(final long userId, final String messageId) {
    // Filters on both userId and `_messageId`, so another user's message with the same id is not
    // returned. The list is empty when nothing matches.
    return queryMessages("select * from message where userId=? and _messageId=?", userId, messageId);
  }

  @Override
  public List<MessageEntity> queryBySource(final long userId, final String source) {
    // Uses the same row mapping, but filters on userId and on the `id` column, with the source
    // text bound as its value.
    return queryMessages("select * from message where userId=? and id=?", userId, source);
  }

  /** Runs a message query that takes a user id and one text value, and reads its rows. */
  private List<MessageEntity> queryMessages(final String _sql, final long userId, final String messageId) {
    // Takes two parameters: userId first, then the text filter, matching their order in the SQL
    // that either caller passes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null filter binds NULL, and since `= NULL` never matches, the result is then empty.
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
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
      // Rows are mapped exactly as in queryMessagesPage, so a change to the column mapping must be
      // made in both places.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        _item._messageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
          _item.createTimestamp = null;
        } else {
          _item.createTimestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        }
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
        _item.noticeTypeDesc = _cursor.getString(_cursorIndexOfNoticeTypeDesc);
        _item.logo = _cursor.getString(_cursorIndexOfLogo);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _item.read = _tmp != 0;
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        if (_cursor.isNull(_cursorIndexOfUpdateTimestamp)) {
          _item.updateTimestamp = null;
        } else {
          _item.updateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        }
        _item.url = _cursor.getString(_cursorIndexOfUrl);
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
  public void updateMessages(final List<MessageEntity> messageList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the keyed UPDATE once per entity. An entity whose `_messageId` matches no row changes
      // nothing and raises no error, and the returned count of changed rows is discarded.
      __updateAdapterOfMessageEntity.handleMultiple(messageList);
      // Commits only if every update succeeded; otherwise endTransaction rolls back the whole
      // list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
