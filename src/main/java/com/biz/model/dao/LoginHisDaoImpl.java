/*
 * Room DAO for the loginhis table: one insertion adapter writes rows with INSERT OR REPLACE keyed
 * by mobile, and queryLoginHis maps every row back to a LoginHisEntity.
 */
package com.biz.model.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.biz.model.entity.LoginHisEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginHisDaoImpl implements LoginHisDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LoginHisEntity> __insertionAdapterOfLoginHisEntity;

    public LoginHisDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLoginHisEntity = new EntityInsertionAdapter<LoginHisEntity>(__db) {
            @Override
            public String createQuery() {
                // A mobile already stored gets its ts overwritten instead of a second row.
                return "INSERT OR REPLACE INTO `loginhis` (`mobile`,`ts`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LoginHisEntity value) {
                // bindString throws on null, which matches the NOT NULL primary key.
                stmt.bindString(1, value.mobile);
                stmt.bindLong(2, value.ts);
            }
        };
    }

    @Override
    public void insertLoginHis(final List<LoginHisEntity> config) {
        // All rows go in one transaction, so one failure rolls back the whole list.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLoginHisEntity.insert(config);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<LoginHisEntity> queryLoginHis() {
        // There is no ORDER BY, so the query does not define the row order.
        final String _sql = "select * from loginhis";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            // An empty table gives an empty list, never null.
            final List<LoginHisEntity> _result = new ArrayList<LoginHisEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LoginHisEntity _item = new LoginHisEntity();
                _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                _item.ts = _cursor.getLong(_cursorIndexOfTs);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the statement to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }
}
