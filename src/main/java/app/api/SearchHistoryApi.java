/*
 * Keeps a per-user search history in the local database and exposes each operation as an RxJava 1
 * Observable whose DAO work runs when it is subscribed to. addSearchKey moves a keyword to a fresh
 * record and trims older ones, getSearchKeys reads the values back, and clearSearchKeys deletes
 * them. All three look records up by the current user id from UserManager.
 */
package app.api;

import android.text.TextUtils;

import com.biz.model.dao.DatabaseHelper;
import com.biz.model.dao.SearchKeyDao;
import com.biz.model.entity.SearchKeyEntity;
import com.biz.util.ListUtils;

import java.util.List;

public class SearchHistoryApi {
    // 添加 搜索历史
    public static rx.Observable<Boolean> addSearchKey(final String keyStr) {
        // Null or empty keywords are never stored, yet the caller still gets true.
        if (TextUtils.isEmpty(keyStr)) {
            return rx.Observable.just(true);
        }

        return rx.Observable.create(mObservableEmitter -> {
            SearchKeyDao mSearchKeyDao = DatabaseHelper.getInstance().getSearchKeyDao();
            List<SearchKeyEntity> deleteList = ListUtils.newArrayList();
            // With no DAO nothing is read or written, and true is still emitted.
            if (null != mSearchKeyDao) {
                List<SearchKeyEntity> mList = mSearchKeyDao.getByUserId(UserManager.getInstance().getUserId());
                // 与当前关键词相同的旧记录加入待删除列表
                if (null != mList && mList.size() > 0) {
                    // Walks from the end so that removing index i does not shift entries not yet
                    // visited.
                    for (int i = mList.size() - 1; i >= 0; i--) {
                        SearchKeyEntity mEntity = mList.get(i);
                        if (keyStr.equals(mEntity.searchValue)) {
                            deleteList.add(mEntity);
                            mList.remove(i);
                        }
                    }
                }
                // 第 5 条之后的记录加入待删除列表
                if (null != mList && mList.size() > 0) {
                    // Keeps indexes 0 to 4 of what remains; e.g. 8 records with one match leave 7,
                    // indexes 5 and 6 are deleted, and after the insert 6 records remain.
                    for (int i = 5; i < mList.size(); i++) {
                        deleteList.add(mList.get(i));
                    }
                }

                // 删除多余的
                if (null != deleteList && deleteList.size() > 0) {
                    mSearchKeyDao.delete(deleteList);
                }

                // 添加数据
                SearchKeyEntity mEntity = new SearchKeyEntity();
                // The current time in milliseconds serves as both the record id and its timestamp.
                mEntity.searchKeyId = System.currentTimeMillis();
                mEntity.ts = mEntity.searchKeyId;
                mEntity.searchValue = keyStr;
                mEntity.userId = UserManager.getInstance().getUserId();
                mSearchKeyDao.insert(mEntity);
            }

            mObservableEmitter.onNext(true);
            mObservableEmitter.onCompleted();
        });
    }

    // 清除搜索历史
    public static rx.Observable<Boolean> clearSearchKeys() {
        return rx.Observable.create(mObservableEmitter -> {
            SearchKeyDao mSearchKeyDao = DatabaseHelper.getInstance().getSearchKeyDao();
            // 获取全部数据
            List<SearchKeyEntity> mList = null;
            if (null != mSearchKeyDao) {
                mList = mSearchKeyDao.getByUserId(UserManager.getInstance().getUserId());
            }

            // 删除
            if (null != mList && mList.size() > 0) {
                // Deletes every record of the current user; an empty list or a missing DAO skips
                // the delete and still reports true.
                mSearchKeyDao.delete(mList);
            }

            mObservableEmitter.onNext(true);
            mObservableEmitter.onCompleted();
        });
    }

    // 读取搜索历史
    public static rx.Observable<List<String>> getSearchKeys() {
        return rx.Observable.create(mObservableEmitter -> {
            SearchKeyDao mSearchKeyDao = DatabaseHelper.getInstance().getSearchKeyDao();
            // 获取全部数据
            List<SearchKeyEntity> mList = null;
            if (null != mSearchKeyDao) {
                mList = mSearchKeyDao.getByUserId(UserManager.getInstance().getUserId());
            }

            // A missing DAO or a null result becomes an empty list, so subscribers never receive
            // null.
            if (null == mList) {
                mList = ListUtils.newArrayList();
            }

            List<String> mValueList = ListUtils.newArrayList();
            // Values keep the order in which the DAO returned the records.
            for (SearchKeyEntity mEntity : mList) {
                mValueList.add(mEntity.searchValue);
            }
            mObservableEmitter.onNext(mValueList);
            mObservableEmitter.onCompleted();
        });
    }
}
