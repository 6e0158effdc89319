/*
 * Concrete Room database for the seven tables. createOpenHelper wires a RoomOpenHelper delegate
 * whose hooks create tables from CREATE_TABLES, drop the tables in TABLES, and start invalidation
 * tracking on open. createInvalidationTracker and clearAllTables work from the same TABLES list.
 * Each DAO accessor lazily builds one DaoImpl bound to this database. The SQL here and the DaoImpl
 * queries must agree, because schema validation always passes.
 */
package com.biz.model.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * AppDataBase 的实现，按 Room 2.2.5 注解处理器生成的代码手写（工程不跑注解处理器）。
 * 表结构与各 *DaoImpl 的 SQL 一致。
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {

    // Drives dropping, clearing and invalidation tracking, so every table created in CREATE_TABLES
    // must appear here, or it is never cleared, dropped or observed.
    private static final String[] TABLES = {"cache", "loginhis", "Message", "ScanCart", "Search", "User", "UserDepot"};

    // Run in this order on a new database, with each index after its table. Column names, types
    // and NOT NULL flags must match what the DaoImpl classes bind and read, since nothing compares
    // them.
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `cache` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `cacheType` TEXT, `cacheId` TEXT, `cacheData` TEXT, `ts` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `loginhis` (`mobile` TEXT NOT NULL, `ts` INTEGER NOT NULL, PRIMARY KEY(`mobile`))",
            "CREATE TABLE IF NOT EXISTS `Message` (`_messageId` TEXT NOT NULL, `content` TEXT, `createTimestamp` INTEGER, `id` INTEGER NOT NULL, `mobile` TEXT, `noticeType` TEXT, `noticeTypeDesc` TEXT, `logo` TEXT, `read` INTEGER NOT NULL, `title` TEXT, `updateTimestamp` INTEGER, `url` TEXT, `userId` INTEGER NOT NULL, PRIMARY KEY(`_messageId`))",
            "CREATE INDEX IF NOT EXISTS `index_Message_userId` ON `Message` (`userId`)",
            "CREATE TABLE IF NOT EXISTS `ScanCart` (`cartId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `productCode` TEXT, `ts` INTEGER NOT NULL, `count` INTEGER NOT NULL, `tag` TEXT, `status` INTEGER NOT NULL, `scale` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`cartId`))",
            "CREATE INDEX IF NOT EXISTS `index_ScanCart_cartId` ON `ScanCart` (`cartId`)",
            "CREATE TABLE IF NOT EXISTS `Search` (`searchKeyId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `searchValue` TEXT, `ts` INTEGER NOT NULL, PRIMARY KEY(`searchKeyId`))",
            "CREATE INDEX IF NOT EXISTS `index_Search_searchKeyId` ON `Search` (`searchKeyId`)",
            "CREATE TABLE IF NOT EXISTS `User` (`memberId` INTEGER NOT NULL, `customerId` TEXT, `ts` INTEGER NOT NULL, `account` TEXT, `accountStateType` TEXT, `autoToken` TEXT, `loginCount` INTEGER NOT NULL, `regTime` TEXT, `birthday` TEXT, `couponQuantity` INTEGER NOT NULL, `email` TEXT, `memberLevelName` TEXT, `memberLevel` INTEGER NOT NULL, `memberLevelIcon` TEXT, `mobile` TEXT, `nickName` TEXT, `portraitUrl` TEXT, `sexType` TEXT, `walletBalance` INTEGER NOT NULL, `point` INTEGER NOT NULL, `userToken` TEXT, `walletAccount` TEXT, `idCard` TEXT, `hasTurnedOnWallet` INTEGER NOT NULL, `hasTurnedOnBeerCard` INTEGER NOT NULL, `isWechat` INTEGER NOT NULL, `wechatNickName` TEXT, `lastSignTime` TEXT, `beercardBalance` INTEGER NOT NULL, `integralRedStatus` INTEGER NOT NULL, `msgRedStatus` INTEGER NOT NULL, `isReg` INTEGER NOT NULL, `growthValue` INTEGER NOT NULL, `memberLevelNew` TEXT, `memberLevelNewIcon` TEXT, `type` TEXT, `disc` TEXT, `invt` TEXT, `lvl` INTEGER, PRIMARY KEY(`memberId`))",
            "CREATE INDEX IF NOT EXISTS `index_User_memberId` ON `User` (`memberId`)",
            "CREATE TABLE IF NOT EXISTS `UserDepot` (`id` INTEGER NOT NULL, `json` TEXT, `ts` INTEGER NOT NULL, `isShop` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX IF NOT EXISTS `index_UserDepot_id` ON `UserDepot` (`id`)",
    };

    // Stored in room_master_table at creation and passed below as both expected hashes. When an
    // existing database opens, RoomOpenHelper compares the stored value with them, so editing this
    // string alone makes existing databases fail that check.
    private static final String IDENTITY_HASH = "b2c-appdatabase-v1";

    // Each DAO is built once per database object by its accessor; volatile publishes it fully
    // built to other threads.
    private volatile CacheConfigDao _cacheConfigDao;
    private volatile LoginHisDao _loginHisDao;
    private volatile MessageDao _messageDao;
    private volatile ScanCartDao _scanCartDao;
    private volatile SearchKeyDao _searchKeyDao;
    private volatile UserDao _userDao;
    private volatile UserDepotDao _userDepotDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 must equal the @Database version; RoomOpenHelper calls these hooks
        // when the file is created, opened or migrated.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Creates the tables and indexes, then the master table that holds the identity
                // hash.
                for (String sql : CREATE_TABLES) {
                    _db.execSQL(sql);
                }
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE keep a single identity row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for destructive migration: drops each table in TABLES, leaving
                // room_master_table in place, then notifies the builder callbacks.
                for (String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks holds the callbacks added on the builder and may be null.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and the invalidation tracker are set before the callbacks
                // run, so the callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Any existing schema is accepted, so a wrong column layout surfaces only when a
                // DAO query touches it.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The name and the open helper factory come from the builder's configuration; a null name
        // gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only the names in TABLES are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failure leaves every table untouched.
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and VACUUM shrink the file. VACUUM
            // is skipped while an outer transaction is open, since SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Double-checked lazy creation: the first call builds the DaoImpl under this object's lock,
    // and later calls skip the lock; every accessor below works the same way.
    @Override
    public CacheConfigDao cacheConfigDao() {
        if (_cacheConfigDao == null) {
            synchronized (this) {
                if (_cacheConfigDao == null) {
                    _cacheConfigDao = new CacheConfigDaoImpl(this);
                }
            }
        }
        return _cacheConfigDao;
    }

    @Override
    public LoginHisDao loginHisDao() {
        if (_loginHisDao == null) {
            synchronized (this) {
                if (_loginHisDao == null) {
                    _loginHisDao = new LoginHisDaoImpl(this);
                }
            }
        }
        return _loginHisDao;
    }

    @Override
    public MessageDao messageDao() {
        if (_messageDao == null) {
            synchronized (this) {
                if (_messageDao == null) {
                    _messageDao = new MessageDaoImpl(this);
                }
            }
        }
        return _messageDao;
    }

    @Override
    public ScanCartDao scanCartDao() {
        if (_scanCartDao == null) {
            synchronized (this) {
                if (_scanCartDao == null) {
                    _scanCartDao = new ScanCartDaoImpl(this);
                }
            }
        }
        return _scanCartDao;
    }

    @Override
    public SearchKeyDao searchKeyDao() {
        if (_searchKeyDao == null) {
            synchronized (this) {
                if (_searchKeyDao == null) {
                    _searchKeyDao = new SearchKeyDaoImpl(this);
                }
            }
        }
        return _searchKeyDao;
    }

    @Override
    public UserDao userDao() {
        if (_userDao == null) {
            synchronized (this) {
                if (_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
            }
        }
        return _userDao;
    }

    @Override
    public UserDepotDao userDepotDao() {
        if (_userDepotDao == null) {
            synchronized (this) {
                if (_userDepotDao == null) {
                    _userDepotDao = new UserDepotDaoImpl(this);
                }
            }
        }
        return _userDepotDao;
    }
}
