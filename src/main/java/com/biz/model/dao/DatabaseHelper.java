/*
 * Keeps one lazily created shared helper that builds the Room database from the application
 * context and hands out its DAOs, so callers that go through getInstance() share one database
 * object.
 */
package com.biz.model.dao;

import androidx.room.Room;

import app.base.AppContextHolder;

public class DatabaseHelper {

    private static volatile DatabaseHelper instance;
    private AppDataBase database;

    public static DatabaseHelper getInstance(){
        // The volatile field lets the unlocked check skip locking once the helper is set. The
        // second check inside the lock stops two threads from both constructing it.
        if(instance ==null){
            synchronized (DatabaseHelper.class){
                if(instance ==null){
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    public DatabaseHelper() {
        database = Room.databaseBuilder(AppContextHolder.getInstance(), AppDataBase.class, "29cache2.db")
                .build();
    }

    public CacheConfigDao getCacheConfigDao(){
       return database.cacheConfigDao();
    }

    public LoginHisDao getLoginHisDao(){
        return database.loginHisDao();
    }

    public MessageDao getMessageDao(){
       return database.messageDao();
    }

    public ScanCartDao getScanCartDao(){
        return database.scanCartDao();
    }

    public SearchKeyDao getSearchKeyDao(){
        return database.searchKeyDao();
    }

    public UserDao getUserDao(){
        return database.userDao();
    }

    public UserDepotDao getUserDepotDao(){
        return database.userDepotDao();
    }

}
