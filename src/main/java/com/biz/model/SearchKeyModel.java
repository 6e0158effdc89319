/*
 * Keeps each user's local search history in the database through SearchKeyDao. Every method wraps
 * its work in Observable.create, so the database is touched only on subscription and on the
 * subscribing thread, and each emits one value then completes. addSearchKey moves a repeated
 * keyword to a fresh entry and trims the history toward SAVE_HIS_COUNT.
 */
package com.biz.model;

import app.api.UserManager;

import android.text.TextUtils;

import com.biz.model.dao.DatabaseHelper;
import com.biz.model.dao.SearchKeyDao;
import com.biz.model.entity.SearchKeyEntity;
import com.biz.util.ListUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SearchKeyModel {

    public static final int SAVE_HIS_COUNT = 10;//最大保存本地历史记录条数

    public static Observable<Boolean> addSearchKey(String keyword) {
        // An empty or null keyword emits true at once and stores nothing.
        if(TextUtils.isEmpty(keyword)) {
            return Observable.just(true);
        }
        return Observable.create(subscriber -> {
            SearchKeyDao searchKeyDao = DatabaseHelper.getInstance().getSearchKeyDao();
            List<SearchKeyEntity> delList = ListUtils.newArrayList();
            if (searchKeyDao != null) {
                List<SearchKeyEntity> list = searchKeyDao.getByUserId(UserManager.getInstance().getUserId());
                if(list != null && list.size() > 0) {
                    // Walking backward lets list.remove(i) drop matches without skipping the
                    // element that shifts into index i.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        SearchKeyEntity entity = list.get(i);
                        if(keyword.equals(entity.searchValue)) {
                            delList.add(entity);
                            list.remove(i);
                        }
                    }
                }
                if(list != null && list.size() > 0) {
                    // Entries from index 9 onward are deleted so the new insert brings the total
                    // to 10; with 12 left, indices 9, 10 and 11 go, 9 remain, plus 1 makes 10.
                    for (int i = SAVE_HIS_COUNT - 1; i < list.size(); i++) {
                        delList.add(list.get(i));
                    }
                }
                if(delList != null && delList.size() > 0) {
                    searchKeyDao.delete(delList);
                }
                SearchKeyEntity entity = new SearchKeyEntity();
                // Timestamp and id share one millisecond value.
                entity.ts = entity.searchKeyId = System.currentTimeMillis();
                entity.searchValue = keyword;
                entity.userId = UserManager.getInstance().getUserId();
                searchKeyDao.insert(entity);
            }
            // true is emitted even when no DAO is available and nothing was saved.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    /**
     * Values come in the order getByUserId returns; a missing DAO or null result yields an empty
     * list.
     */
    public static Observable<List<String>> getHisSearchKey() {
        return Observable.create(subscriber -> {
            List<SearchKeyEntity> list = null;
            SearchKeyDao searchKeyDao = DatabaseHelper.getInstance().getSearchKeyDao();
            if (searchKeyDao != null) {
                list = searchKeyDao.getByUserId(UserManager.getInstance().getUserId());
            }
            if(list == null) {
                list = ListUtils.newArrayList();
            }
            List<String> hisList = ListUtils.newArrayList();
            for (SearchKeyEntity entity : list) {
                hisList.add(entity.searchValue);
            }
            ((Subscriber) subscriber).onNext(hisList);
            subscriber.onCompleted();
        });
    }

    /**
     * Deletes only the current user's entries and emits true even if there were none.
     */
    public static Observable<Boolean> clearAllSearchKey() {
        return Observable.create(subscriber -> {
            SearchKeyDao searchKeyDao = DatabaseHelper.getInstance().getSearchKeyDao();
            List<SearchKeyEntity> list = null;
            if (searchKeyDao != null) {
                list = searchKeyDao.getByUserId(UserManager.getInstance().getUserId());
            }
            if(list != null && list.size() > 0) {
                searchKeyDao.delete(list);
            }
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }
}
