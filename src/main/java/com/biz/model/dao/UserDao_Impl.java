/*
 * Stores UserEntity objects in the User table and reads them back through Room's SQLite layer.
 * Writes use two adapters built once in the constructor: an insertion adapter that binds all 37
 * columns in the order the INSERT statement lists them, and a deletion adapter that binds only
 * memberId. Each write method wraps its adapter call in one transaction, so a batch is applied
 * whole or not at all. The three read methods each run a SELECT, look up column indexes by name,
 * and build one entity per row, turning integer columns back into booleans and rebuilding the
 * nested franchiser from the disc, invt and lvl columns.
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

import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state beyond the database handle and the two adapters, so the same instance
 * serves every read and write.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Shared by every method to open transactions and run queries; the adapters are built against
   * the same database so their statements run on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it compiles the INSERT OR REPLACE statement and calls
   * bind once per entity.
   */
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  /**
   * Deletes by memberId alone, so any entity whose memberId matches a stored row removes that row,
   * whatever its other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  /**
   * Builds both adapters right away; the insertion and deletion paths depend on them being ready
   * before the first call.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs the SQL text from createQuery with the bind method below, and
    // the two must agree on column order and count.
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete a row that clashes on a key or unique constraint and
        // write the new one, so inserting an entity that is already stored updates it instead of
        // failing.
        return "INSERT OR REPLACE INTO `User` (`memberId`,`ts`,`account`,`accountStateType`,`autoToken`,`loginCount`,`regTime`,`birthday`,`couponQuantity`,`email`,`memberLevel`,`memberLevelIcon`,`mobile`,`nickName`,`portraitUrl`,`sexType`,`walletBalance`,`point`,`userToken`,`walletAccount`,`idCard`,`hasTurnedOnWallet`,`hasTurnedOnBeerCard`,`isWechat`,`wechatNickName`,`lastSignTime`,`beercardBalance`,`integralRedStatus`,`msgRedStatus`,`isReg`,`growthValue`,`memberLevelNew`,`memberLevelNewIcon`,`type`,`disc`,`invt`,`lvl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Primitive numeric fields are bound directly, since they can never be null.
        stmt.bindLong(1, value.memberId);
        stmt.bindLong(2, value.ts);
        // Each String field is checked for null first, and bindNull writes SQL NULL so the row
        // keeps the missing value instead of failing the bind.
        if (value.account == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.account);
        }
        if (value.accountStateType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.accountStateType);
        }
        if (value.autoToken == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.autoToken);
        }
        // loginCount, couponQuantity and memberLevel are primitives, so they always bind a number;
        // an unset value is stored as 0, not NULL.
        stmt.bindLong(6, value.loginCount);
        if (value.regTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.regTime);
        }
        if (value.birthday == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.birthday);
        }
        stmt.bindLong(9, value.couponQuantity);
        if (value.email == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.email);
        }
        stmt.bindLong(11, value.memberLevel);
        if (value.memberLevelIcon == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.memberLevelIcon);
        }
        if (value.mobile == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mobile);
        }
        if (value.nickName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.nickName);
        }
        if (value.portraitUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.portraitUrl);
        }
        if (value.sexType == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.sexType);
        }
        stmt.bindLong(17, value.walletBalance);
        stmt.bindLong(18, value.point);
        if (value.userToken == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.userToken);
        }
        if (value.walletAccount == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.walletAccount);
        }
        if (value.idCard == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.idCard);
        }
        // SQLite has no boolean type, so each boolean is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.hasTurnedOnWallet ? 1 : 0;
        stmt.bindLong(22, _tmp);
        final int _tmp_1;
        _tmp_1 = value.hasTurnedOnBeerCard ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isWechat ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        if (value.wechatNickName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.wechatNickName);
        }
        if (value.lastSignTime == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.lastSignTime);
        }
        stmt.bindLong(27, value.beercardBalance);
        final int _tmp_3;
        _tmp_3 = value.integralRedStatus ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.msgRedStatus ? 1 : 0;
        stmt.bindLong(29, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isReg ? 1 : 0;
        stmt.bindLong(30, _tmp_5);
        stmt.bindLong(31, value.growthValue);
        if (value.memberLevelNew == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.memberLevelNew);
        }
        if (value.memberLevelNewIcon == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.memberLevelNewIcon);
        }
        if (value.type == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.type);
        }
        // The franchiser is stored flat in the last three columns. When the object itself is null,
        // all three columns get NULL, and the readers take that all-NULL case as meaning there is
        // no franchiser.
        if (value.franchiser != null) {
          if (value.franchiser.disc == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, value.franchiser.disc);
          }
          if (value.franchiser.invt == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, value.franchiser.invt);
          }
          // lvl can be null, so it is a boxed number; it is checked before bindLong unboxes it,
          // because unboxing a null would throw.
          if (value.franchiser.lvl == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindLong(37, value.franchiser.lvl);
          }
        } else {
          // A franchiser that exists but has disc, invt and lvl all null is written the same way
          // as a missing franchiser. It will therefore come back as null on the next read.
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
      }
    };
    // The same adapter type handles both update and delete, but here it only runs the DELETE
    // statement.
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Only memberId is matched, so deleting an entity removes every row with that memberId, or
        // none if nothing matches.
        return "DELETE FROM `User` WHERE `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // The single placeholder takes the entity's memberId; no other field affects which row is
        // deleted.
        stmt.bindLong(1, value.memberId);
      }
    };
  }

  /**
   * Varargs form: for example, insert(a, b) writes both rows inside one transaction, and if b
   * fails to insert, a is rolled back as well.
   */
  @Override
  public void insert(UserEntity... entities) {
    // Room checks here that the call is not made from inside a suspending transaction, and throws
    // if it is, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws partway through, setTransactionSuccessful is skipped, and
    // endTransaction in the finally block rolls back every row written so far.
    try {
      __insertionAdapterOfUserEntity.insert(entities);
      // Marks the transaction for commit. It must come after the last write and before
      // endTransaction, or the writes are discarded.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed. It commits only if
      // the transaction was marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Same transactional behaviour as the varargs insert, but for a List; an empty list opens and
   * commits a transaction with no writes.
   */
  @Override
  public void insert(List<UserEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every entity in the list by memberId inside one transaction, so either all matching
   * rows go or, on an exception, none do.
   */
  @Override
  public void deleteAll(List<UserEntity> userEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and returns the number of rows removed,
      // which this method ignores. Entities with no stored row just remove nothing.
      __deletionAdapterOfUserEntity.handleMultiple(userEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every stored user as an array, in the order SQLite returns the rows, or an empty array
   * when the table is empty.
   */
  @Override
  public UserEntity[] query() {
    final String _sql = "select * from user";
    // Takes a pooled query object with zero bind arguments. It has to be given back with release
    // in the finally block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database with no cancellation signal. The cursor must be
    // closed afterwards, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than by position, so the reader does not depend on
      // the table's column order; a missing column makes getColumnIndexOrThrow throw before any
      // row is read.
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccountStateType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStateType");
      final int _cursorIndexOfAutoToken = CursorUtil.getColumnIndexOrThrow(_cursor, "autoToken");
      final int _cursorIndexOfLoginCount = CursorUtil.getColumnIndexOrThrow(_cursor, "loginCount");
      final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCouponQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "couponQuantity");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevel");
      final int _cursorIndexOfMemberLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelIcon");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portraitUrl");
      final int _cursorIndexOfSexType = CursorUtil.getColumnIndexOrThrow(_cursor, "sexType");
      final int _cursorIndexOfWalletBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "walletBalance");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "userToken");
      final int _cursorIndexOfWalletAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "walletAccount");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfHasTurnedOnWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTurnedOnWallet");
      final int _cursorIndexOfHasTurnedOnBeerCard = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTurnedOnBeerCard");
      final int _cursorIndexOfIsWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "isWechat");
      final int _cursorIndexOfWechatNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatNickName");
      final int _cursorIndexOfLastSignTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSignTime");
      final int _cursorIndexOfBeercardBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "beercardBalance");
      final int _cursorIndexOfIntegralRedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "integralRedStatus");
      final int _cursorIndexOfMsgRedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msgRedStatus");
      final int _cursorIndexOfIsReg = CursorUtil.getColumnIndexOrThrow(_cursor, "isReg");
      final int _cursorIndexOfGrowthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "growthValue");
      final int _cursorIndexOfMemberLevelNew = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelNew");
      final int _cursorIndexOfMemberLevelNewIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelNewIcon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDisc = CursorUtil.getColumnIndexOrThrow(_cursor, "disc");
      final int _cursorIndexOfInvt = CursorUtil.getColumnIndexOrThrow(_cursor, "invt");
      final int _cursorIndexOfLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "lvl");
      // The array is sized from the cursor's row count up front, and _index fills it in step with
      // moveToNext. With 3 rows, slots 0, 1 and 2 are filled and _index ends at 3.
      final UserEntity[] _result = new UserEntity[_cursor.getCount()];
      int _index = 0;
      // moveToNext starts before the first row and returns false after the last, so the loop body
      // runs exactly once per row.
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        // A fresh entity is built per row. Each field is read with the getter that matches its
        // Java type: getLong for long fields, getInt for int fields, getString for text.
        _item.memberId = _cursor.getLong(_cursorIndexOfMemberId);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.account = _cursor.getString(_cursorIndexOfAccount);
        _item.accountStateType = _cursor.getString(_cursorIndexOfAccountStateType);
        _item.autoToken = _cursor.getString(_cursorIndexOfAutoToken);
        _item.loginCount = _cursor.getInt(_cursorIndexOfLoginCount);
        _item.regTime = _cursor.getString(_cursorIndexOfRegTime);
        _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.couponQuantity = _cursor.getInt(_cursorIndexOfCouponQuantity);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.memberLevel = _cursor.getInt(_cursorIndexOfMemberLevel);
        _item.memberLevelIcon = _cursor.getString(_cursorIndexOfMemberLevelIcon);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.portraitUrl = _cursor.getString(_cursorIndexOfPortraitUrl);
        _item.sexType = _cursor.getString(_cursorIndexOfSexType);
        _item.walletBalance = _cursor.getLong(_cursorIndexOfWalletBalance);
        _item.point = _cursor.getInt(_cursorIndexOfPoint);
        _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        _item.walletAccount = _cursor.getString(_cursorIndexOfWalletAccount);
        _item.idCard = _cursor.getString(_cursorIndexOfIdCard);
        // Each boolean is rebuilt from its integer column; any non-zero value reads as true, so a
        // stored 1 gives true and a stored 0 gives false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasTurnedOnWallet);
        _item.hasTurnedOnWallet = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTurnedOnBeerCard);
        _item.hasTurnedOnBeerCard = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWechat);
        _item.isWechat = _tmp_2 != 0;
        _item.wechatNickName = _cursor.getString(_cursorIndexOfWechatNickName);
        _item.lastSignTime = _cursor.getString(_cursorIndexOfLastSignTime);
        _item.beercardBalance = _cursor.getLong(_cursorIndexOfBeercardBalance);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIntegralRedStatus);
        _item.integralRedStatus = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMsgRedStatus);
        _item.msgRedStatus = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReg);
        _item.isReg = _tmp_5 != 0;
        _item.growthValue = _cursor.getInt(_cursorIndexOfGrowthValue);
        _item.memberLevelNew = _cursor.getString(_cursorIndexOfMemberLevelNew);
        _item.memberLevelNewIcon = _cursor.getString(_cursorIndexOfMemberLevelNewIcon);
        _item.type = _cursor.getString(_cursorIndexOfType);
        // The nested franchiser has no table of its own; it is rebuilt from the disc, invt and lvl
        // columns of the same row.
        final FranchiserEntity _tmpFranchiser;
        // A franchiser is created unless all three columns are NULL. For example, disc NULL, invt
        // "x" and lvl NULL still produce an object with only invt set, while three NULLs leave
        // franchiser null.
        if (! (_cursor.isNull(_cursorIndexOfDisc) && _cursor.isNull(_cursorIndexOfInvt) && _cursor.isNull(_cursorIndexOfLvl))) {
          _tmpFranchiser = new FranchiserEntity();
          _tmpFranchiser.disc = _cursor.getString(_cursorIndexOfDisc);
          _tmpFranchiser.invt = _cursor.getString(_cursorIndexOfInvt);
          // lvl is checked for NULL explicitly so that a missing level stays null instead of being
          // read as a number.
          if (_cursor.isNull(_cursorIndexOfLvl)) {
            _tmpFranchiser.lvl = null;
          } else {
            _tmpFranchiser.lvl = _cursor.getInt(_cursorIndexOfLvl);
          }
        }  else  {
          _tmpFranchiser = null;
        }
        _item.franchiser = _tmpFranchiser;
        _result[_index] = _item;
        _index ++;
      }
      // Returned only after the loop has filled every slot; the finally block still runs
      // afterwards to free the cursor and statement.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even when reading a row
      // throws, so neither is leaked on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query and row mapping as the array version, but the result is collected into a List; an
   * empty table gives an empty list, never null.
   */
  @Override
  public List<UserEntity> queryList() {
    final String _sql = "select * from user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccountStateType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStateType");
      final int _cursorIndexOfAutoToken = CursorUtil.getColumnIndexOrThrow(_cursor, "autoToken");
      final int _cursorIndexOfLoginCount = CursorUtil.getColumnIndexOrThrow(_cursor, "loginCount");
      final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCouponQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "couponQuantity");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevel");
      final int _cursorIndexOfMemberLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelIcon");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portraitUrl");
      final int _cursorIndexOfSexType = CursorUtil.getColumnIndexOrThrow(_cursor, "sexType");
      final int _cursorIndexOfWalletBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "walletBalance");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "userToken");
      final int _cursorIndexOfWalletAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "walletAccount");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfHasTurnedOnWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTurnedOnWallet");
      final int _cursorIndexOfHasTurnedOnBeerCard = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTurnedOnBeerCard");
      final int _cursorIndexOfIsWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "isWechat");
      final int _cursorIndexOfWechatNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatNickName");
      final int _cursorIndexOfLastSignTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSignTime");
      final int _cursorIndexOfBeercardBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "beercardBalance");
      final int _cursorIndexOfIntegralRedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "integralRedStatus");
      final int _cursorIndexOfMsgRedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msgRedStatus");
      final int _cursorIndexOfIsReg = CursorUtil.getColumnIndexOrThrow(_cursor, "isReg");
      final int _cursorIndexOfGrowthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "growthValue");
      final int _cursorIndexOfMemberLevelNew = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelNew");
      final int _cursorIndexOfMemberLevelNewIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelNewIcon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDisc = CursorUtil.getColumnIndexOrThrow(_cursor, "disc");
      final int _cursorIndexOfInvt = CursorUtil.getColumnIndexOrThrow(_cursor, "invt");
      final int _cursorIndexOfLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "lvl");
      // The list's starting capacity is the row count, so adding the rows does not need to grow
      // it.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        _item.memberId = _cursor.getLong(_cursorIndexOfMemberId);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.account = _cursor.getString(_cursorIndexOfAccount);
        _item.accountStateType = _cursor.getString(_cursorIndexOfAccountStateType);
        _item.autoToken = _cursor.getString(_cursorIndexOfAutoToken);
        _item.loginCount = _cursor.getInt(_cursorIndexOfLoginCount);
        _item.regTime = _cursor.getString(_cursorIndexOfRegTime);
        _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.couponQuantity = _cursor.getInt(_cursorIndexOfCouponQuantity);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.memberLevel = _cursor.getInt(_cursorIndexOfMemberLevel);
        _item.memberLevelIcon = _cursor.getString(_cursorIndexOfMemberLevelIcon);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.portraitUrl = _cursor.getString(_cursorIndexOfPortraitUrl);
        _item.sexType = _cursor.getString(_cursorIndexOfSexType);
        _item.walletBalance = _cursor.getLong(_cursorIndexOfWalletBalance);
        _item.point = _cursor.getInt(_cursorIndexOfPoint);
        _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        _item.walletAccount = _cursor.getString(_cursorIndexOfWalletAccount);
        _item.idCard = _cursor.getString(_cursorIndexOfIdCard);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasTurnedOnWallet);
        _item.hasTurnedOnWallet = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasTurnedOnBeerCard);
        _item.hasTurnedOnBeerCard = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWechat);
        _item.isWechat = _tmp_2 != 0;
        _item.wechatNickName = _cursor.getString(_cursorIndexOfWechatNickName);
        _item.lastSignTime = _cursor.getString(_cursorIndexOfLastSignTime);
        _item.beercardBalance = _cursor.getLong(_cursorIndexOfBeercardBalance);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIntegralRedStatus);
        _item.integralRedStatus = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMsgRedStatus);
        _item.msgRedStatus = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsReg);
        _item.isReg = _tmp_5 != 0;
        _item.growthValue = _cursor.getInt(_cursorIndexOfGrowthValue);
        _item.memberLevelNew = _cursor.getString(_cursorIndexOfMemberLevelNew);
        _item.memberLevelNewIcon = _cursor.getString(_cursorIndexOfMemberLevelNewIcon);
        _item.type = _cursor.getString(_cursorIndexOfType);
        final FranchiserEntity _tmpFranchiser;
        // Same rule as the array reader: three NULL franchiser columns give a null franchiser, and
        // any non-NULL column gives an object.
        if (! (_cursor.isNull(_cursorIndexOfDisc) && _cursor.isNull(_cursorIndexOfInvt) && _cursor.isNull(_cursorIndexOfLvl))) {
          _tmpFranchiser = new FranchiserEntity();
          _tmpFranchiser.disc = _cursor.getString(_cursorIndexOfDisc);
          _tmpFranchiser.invt = _cursor.getString(_cursorIndexOfInvt);
          if (_cursor.isNull(_cursorIndexOfLvl)) {
            _tmpFranchiser.lvl = null;
          } else {
            _tmpFranchiser.lvl = _cursor.getInt(_cursorIndexOfLvl);
          }
        }  else  {
          _tmpFranchiser = null;
        }
        _item.franchiser = _tmpFranchiser;
        // Rows are appended in cursor order, so the list order matches the order SQLite returned
        // them in.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose memberId equals id, as an array; when no row matches, the array has
   * length zero.
   */
  @Override
  public UserEntity[] query(long id) {
    final String _sql = "select * from user where memberId=?";
    // The second argument reserves one bind slot for the single placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as an argument rather than joined into the SQL text, and it fills the first
    // and only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccountStateType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStateType");
      final int _cursorIndexOfAutoToken = CursorUtil.getColumnIndexOrThrow(_cursor, "autoToken");
      final int _cursorIndexOfLoginCount = CursorUtil.getColumnIndexOrThrow(_cursor, "loginCount");
      final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCouponQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "couponQuantity");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevel");
      final int _cursorIndexOfMemberLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelIcon");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portraitUrl");
      final int _cursorIndexOfSexType = CursorUtil.getColumnIndexOrThrow(_cursor, "sexType");
      final int _cursorIndexOfWalletBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "walletBalance");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "userToken");
      final int _cursorIndexOfWalletAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "walletAccount");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfHasTurnedOnWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTurnedOnWallet");
      final int _cursorIndexOfHasTurnedOnBeerCard = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTurnedOnBeerCard");
      final int _cursorIndexOfIsWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "isWechat");
      final int _cursorIndexOfWechatNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wechatNickName");
      final int _cursorIndexOfLastSignTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSignTime");
      final int _cursorIndexOfBeercardBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "beercardBalance");
      final int _cursorIndexOfIntegralRedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "integralRedStatus");
      final int _cursorIndexOfMsgRedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msgRedStatus");
      final int _cursorIndexOfIsReg = CursorUtil.getColumnIndexOrThrow(_cursor, "isReg");
      final int _cursorIndexOfGrowthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "growthValue");
      final int _cursorIndexOfMemberLevelNew = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelNew");
      final int _cursorIndexOfMemberLevelNewIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelNewIcon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDisc = CursorUtil.getColumnIndexOrThrow(_cursor, "disc");
      final int _cursorIndexOfInvt = CursorUtil.getColumnIndexOrThrow(_cursor, "invt");
      final int _cursorIndexOfLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "lvl");
      // The array length equals the number of matching rows, so callers can test for length zero
      // to detect an unknown id.
      final UserEntity[] _result = new UserEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        _item.memberId = _cursor.getLong(_cursorIndexOfMemberId);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _item.account = _cursor.getString(_cursorIndexOfAccount);
        _item.accountStateType = _cursor.getString(_cursorIndexOfAccountStateType);
        _item.autoToken = _cursor.getString(_cursorIndexOfAutoToken);
        _item.loginCount = _cursor.getInt(_cursorIndexOfLoginCount);
        _item.regTime = _cursor.getString(_cursorIndexOfRegTime);
        _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.couponQuantity = _cursor.getInt(_cursorIndexOfCouponQuantity);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.memberLevel = _cursor.getInt(_cursorIndexOfMemberLevel);
        _item.memberLevelIcon = _cursor.getString(_cursorIndexOfMemberLevelIcon);
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.nickName = _cursor.getString(_cursorIndexOfNickName);
        _item.portraitUrl = _cursor.getString(_cursorIndexOfPortraitUrl);
        _item.sexType = _cursor.getString(_cursorIndexOfSexType);
        _item.walletBalance = _cursor.getLong(_cursorIndexOfWalletBalance);
        _item.point = _cursor.getInt(_cursorIndexOfPoint);
        _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        _item.walletAccount = _cursor.getString(_cursorIndexOfWalletAccount);
        _item.idCard = _cursor.getString(_cursorIndexOfIdCard);
        // The three boolean columns are converted inline here, using the same non-zero-means-true
        // rule as the other readers.
        _item.hasTurnedOnWallet = _cursor.getInt(_cursorIndexOfHasTurnedOnWallet) != 0;
        _item.hasTurnedOnBeerCard = _cursor.getInt(_cursorIndexOfHasTurnedOnBeerCard) != 0;
        _item.isWechat = _cursor.getInt(_cursorIndexOfIsWechat) != 0;
        _item.wechatNickName = _cursor.getString(_cursorIndexOfWechatNickName);
        _item.lastSignTime = _cursor.getString(_cursorIndexOfLastSignTime);
        _item.beercardBalance = _cursor.getLong(_cursorIndexOfBeercardBalance);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIntegralRedStatus);
        _item.integralRedStatus = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMsgRedStatus);
        _item.msgRedStatus = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsReg);
        _item.isReg = _tmp_2 != 0;
        _item.growthValue = _cursor.getInt(_cursorIndexOfGrowthValue);
        _item.memberLevelNew = _cursor.getString(_cursorIndexOfMemberLevelNew);
        _item.memberLevelNewIcon = _cursor.getString(_cursorIndexOfMemberLevelNewIcon);
        _item.type = _cursor.getString(_cursorIndexOfType);
        final FranchiserEntity _tmpFranchiser;
        // The same franchiser rule applies: it is null only when disc, invt and lvl are all NULL
        // in the matching row.
        if (! (_cursor.isNull(_cursorIndexOfDisc) && _cursor.isNull(_cursorIndexOfInvt) && _cursor.isNull(_cursorIndexOfLvl))) {
          _tmpFranchiser = new FranchiserEntity();
          _tmpFranchiser.disc = _cursor.getString(_cursorIndexOfDisc);
          _tmpFranchiser.invt = _cursor.getString(_cursorIndexOfInvt);
          if (_cursor.isNull(_cursorIndexOfLvl)) {
            _tmpFranchiser.lvl = null;
          } else {
            _tmpFranchiser.lvl = _cursor.getInt(_cursorIndexOfLvl);
          }
        }  else  {
          _tmpFranchiser = null;
        }
        _item.franchiser = _tmpFranchiser;
        // Each matching row goes into the next array slot. _index never passes the array length,
        // because the loop runs once per counted row.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on both the normal and the exception path,
      // just as in the other two readers.
      _cursor.close();
      _statement.release();
    }
  }
}
