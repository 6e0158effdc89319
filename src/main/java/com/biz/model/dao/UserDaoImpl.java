/*
 * Implements UserDao on a Room database. insert writes a list of UserEntity rows in one
 * transaction through a reusable INSERT OR REPLACE statement, and getAll reads every row of the
 * user table back into new UserEntity objects. Both paths map the same 39 columns. The nested
 * FranchiserEntity is flattened into the disc, invt and lvl columns, and each boolean is stored as
 * 0 or 1. The constructor builds the statement adapters once, against the database handle that
 * every method shares; a deletion adapter keyed on memberId is built alongside the insertion
 * adapter.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
    // The database that every statement, cursor and transaction in this class runs against.
    private final RoomDatabase __db;

    // Binds one UserEntity per execution of the INSERT OR REPLACE statement, and is reused for
    // each element of a list passed to insert.
    private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    // Deletes by memberId alone, so no other field of the passed entity affects which row is
    // removed.
    private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

    // Both adapters are bound to the same database that is passed in, so inserts and deletes reach
    // the store that getAll reads.
    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes each bind index: the Nth name takes placeholder N, so
                // memberId is 1, ts is 3 and lvl is 39. Adding or moving a column means
                // renumbering every bind call after it and keeping 39 placeholders in step. Under
                // OR REPLACE, a row that collides with a stored key or unique value deletes the
                // old row before this one is written.
                return "INSERT OR REPLACE INTO `User` (`memberId`,`customerId`,`ts`,`account`,`accountStateType`,`autoToken`,`loginCount`,`regTime`,`birthday`,`couponQuantity`,`email`,`memberLevelName`,`memberLevel`,`memberLevelIcon`,`mobile`,`nickName`,`portraitUrl`,`sexType`,`walletBalance`,`point`,`userToken`,`walletAccount`,`idCard`,`hasTurnedOnWallet`,`hasTurnedOnBeerCard`,`isWechat`,`wechatNickName`,`lastSignTime`,`beercardBalance`,`integralRedStatus`,`msgRedStatus`,`isReg`,`growthValue`,`memberLevelNew`,`memberLevelNewIcon`,`type`,`disc`,`invt`,`lvl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Primitive fields such as memberId, ts and loginCount are bound directly. Each
                // String field is checked first, so a null value is stored as SQL NULL rather than
                // passed to bindString.
                stmt.bindLong(1, value.memberId);
                if (value.customerId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.customerId);
                }
                stmt.bindLong(3, value.ts);
                if (value.account == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.account);
                }
                if (value.accountStateType == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.accountStateType);
                }
                if (value.autoToken == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.autoToken);
                }
                stmt.bindLong(7, value.loginCount);
                if (value.regTime == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.regTime);
                }
                if (value.birthday == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.birthday);
                }
                stmt.bindLong(10, value.couponQuantity);
                if (value.email == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.email);
                }
                if (value.memberLevelName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.memberLevelName);
                }
                stmt.bindLong(13, value.memberLevel);
                if (value.memberLevelIcon == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.memberLevelIcon);
                }
                if (value.mobile == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.mobile);
                }
                if (value.nickName == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.nickName);
                }
                if (value.portraitUrl == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.portraitUrl);
                }
                if (value.sexType == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.sexType);
                }
                stmt.bindLong(19, value.walletBalance);
                stmt.bindLong(20, value.point);
                if (value.userToken == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.userToken);
                }
                if (value.walletAccount == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.walletAccount);
                }
                if (value.idCard == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.idCard);
                }
                final int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0, and getAll turns them
                // back with a non-zero test.
                _tmp = value.hasTurnedOnWallet ? 1 : 0;
                stmt.bindLong(24, _tmp);
                final int _tmp_1;
                _tmp_1 = value.hasTurnedOnBeerCard ? 1 : 0;
                stmt.bindLong(25, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isWechat ? 1 : 0;
                stmt.bindLong(26, _tmp_2);
                if (value.wechatNickName == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.wechatNickName);
                }
                if (value.lastSignTime == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.lastSignTime);
                }
                // beercardBalance is bound as a long, and getAll reads it back with getLong,
                // keeping the full range.
                stmt.bindLong(29, value.beercardBalance);
                final int _tmp_3;
                _tmp_3 = value.integralRedStatus ? 1 : 0;
                stmt.bindLong(30, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.msgRedStatus ? 1 : 0;
                stmt.bindLong(31, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isReg ? 1 : 0;
                stmt.bindLong(32, _tmp_5);
                stmt.bindLong(33, value.growthValue);
                if (value.memberLevelNew == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.memberLevelNew);
                }
                if (value.memberLevelNewIcon == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.memberLevelNewIcon);
                }
                if (value.type == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.type);
                }
                // The franchiser is read into a local once, and its three fields fill the last
                // three placeholders.
                final FranchiserEntity _tmpFranchiser = value.franchiser;
                if (_tmpFranchiser != null) {
                    if (_tmpFranchiser.disc == null) {
                        stmt.bindNull(37);
                    } else {
                        stmt.bindString(37, _tmpFranchiser.disc);
                    }
                    if (_tmpFranchiser.invt == null) {
                        stmt.bindNull(38);
                    } else {
                        stmt.bindString(38, _tmpFranchiser.invt);
                    }
                    if (_tmpFranchiser.lvl == null) {
                        stmt.bindNull(39);
                    } else {
                        // lvl may be null, so it is bound as a number only when present; for
                        // example, lvl 3 stores the integer 3 in column 39.
                        stmt.bindLong(39, _tmpFranchiser.lvl);
                    }
                } else {
                    // A missing franchiser writes NULL to all three columns, exactly as a
                    // franchiser whose disc, invt and lvl are all null does. getAll cannot tell
                    // these apart and returns null for both.
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                }
            }
        };
        this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Matching on memberId alone means one call removes at most the row with that
                // value.
                return "DELETE FROM `User` WHERE `memberId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.memberId);
            }
        };
    }

    @Override
    public void insert(final List<UserEntity> userDepotList) {
        // Guards against running this blocking insert while a suspending transaction is in
        // progress.
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. All rows commit together, and if any row throws,
        // endTransaction runs without the success mark, so every row from this call is rolled
        // back. An empty list still opens and commits a transaction that writes nothing.
        __db.beginTransaction();
        try {
            // Executes the bound statement once per element, in list order. When two elements
            // share a key, the later one replaces the earlier one under OR REPLACE.
            __insertionAdapterOfUserEntity.insert(userDepotList);
            // Must follow the last insert and come before endTransaction. Without it,
            // endTransaction rolls the writes back.
            __db.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is closed on this thread even when an insert throws.
            __db.endTransaction();
        }
    }

    @Override
    public List<UserEntity> getAll() {
        // The lowercase name still reaches the `User` table that insert writes to, because SQLite
        // matches table names without regard to case.
        final String _sql = "select * from user";
        // Takes a pooled query object with zero bind arguments. It must be released after the
        // cursor is done so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly, with no cancellation signal. The cursor is read on this thread
        // and closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column position is looked up by name once, before the loop, so the mapping does
            // not depend on the column order that select * returns. A missing column throws here,
            // before any row is read.
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
            final int _cursorIndexOfAccountStateType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountStateType");
            final int _cursorIndexOfAutoToken = CursorUtil.getColumnIndexOrThrow(_cursor, "autoToken");
            final int _cursorIndexOfLoginCount = CursorUtil.getColumnIndexOrThrow(_cursor, "loginCount");
            final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfCouponQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "couponQuantity");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfMemberLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLevelName");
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
            // Sized to the row count so the list never has to grow. An empty table yields an empty
            // list, not null.
            final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserEntity _item;
                final FranchiserEntity _tmpFranchiser;
                // A franchiser is rebuilt only when at least one of disc, invt and lvl is
                // non-null. For example, disc set with invt and lvl NULL gives a FranchiserEntity
                // with only disc filled, while all three NULL gives a null franchiser.
                if ((_cursor.isNull(_cursorIndexOfDisc) && _cursor.isNull(_cursorIndexOfInvt)) && _cursor.isNull(_cursorIndexOfLvl)) {
                    _tmpFranchiser = null;
                } else {
                    _tmpFranchiser = new FranchiserEntity();
                    _tmpFranchiser.disc = _cursor.getString(_cursorIndexOfDisc);
                    _tmpFranchiser.invt = _cursor.getString(_cursorIndexOfInvt);
                    // lvl keeps a stored NULL as null instead of reading a number from a NULL
                    // column.
                    if (_cursor.isNull(_cursorIndexOfLvl)) {
                        _tmpFranchiser.lvl = null;
                    } else {
                        _tmpFranchiser.lvl = _cursor.getInt(_cursorIndexOfLvl);
                    }
                }
                _item = new UserEntity();
                // The remaining columns are read in the same order the insert binds them; long
                // columns use getLong and int columns use getInt, matching their field types.
                _item.memberId = _cursor.getLong(_cursorIndexOfMemberId);
                _item.customerId = _cursor.getString(_cursorIndexOfCustomerId);
                _item.ts = _cursor.getLong(_cursorIndexOfTs);
                _item.account = _cursor.getString(_cursorIndexOfAccount);
                _item.accountStateType = _cursor.getString(_cursorIndexOfAccountStateType);
                _item.autoToken = _cursor.getString(_cursorIndexOfAutoToken);
                _item.loginCount = _cursor.getInt(_cursorIndexOfLoginCount);
                _item.regTime = _cursor.getString(_cursorIndexOfRegTime);
                _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.couponQuantity = _cursor.getInt(_cursorIndexOfCouponQuantity);
                _item.email = _cursor.getString(_cursorIndexOfEmail);
                _item.memberLevelName = _cursor.getString(_cursorIndexOfMemberLevelName);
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
                // Any non-zero integer reads as true, so the 1 that insert writes for true comes
                // back as true and 0 as false.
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
                // The same non-zero test is applied inline here, without a temporary.
                _item.integralRedStatus = _cursor.getInt(_cursorIndexOfIntegralRedStatus) != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMsgRedStatus);
                _item.msgRedStatus = _tmp_3 != 0;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsReg);
                _item.isReg = _tmp_4 != 0;
                _item.growthValue = _cursor.getInt(_cursorIndexOfGrowthValue);
                _item.memberLevelNew = _cursor.getString(_cursorIndexOfMemberLevelNew);
                _item.memberLevelNewIcon = _cursor.getString(_cursorIndexOfMemberLevelNewIcon);
                _item.type = _cursor.getString(_cursorIndexOfType);
                // The franchiser built before the entity is attached last, and may be null as
                // decided above.
                _item.franchiser = _tmpFranchiser;
                _result.add(_item);
            }
            // The caller receives a new ArrayList. Rows appear in whatever order the cursor
            // returns them, since the query has no ORDER BY.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both run even when mapping a row
            // throws. The release comes after the last use of the cursor.
            _cursor.close();
            _statement.release();
        }
    }
}
