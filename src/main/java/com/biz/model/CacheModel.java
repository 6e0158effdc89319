/*
 * Reports and clears the image cache held by SyncStore, each as an Observable whose work runs on
 * subscription.
 */
package com.biz.model;

import app.imagecache.SyncStore;

import rx.Observable;

/**
 * desc: 缓存管理
 *
 */
public class CacheModel {
    /**
     * 获取缓存大小
     */
    public static Observable<String> getCacheSize() {
        return Observable.create(subscriber -> {
            long size = 0;
            size += SyncStore.getCacheSize();
            // A non-positive size is clamped to zero, so formatSize never receives a negative
            // value; for example, -1 is formatted as 0.
            if (size <= 0) {
                size = 0;
            }
            subscriber.onNext(SyncStore.formatSize(size));
            subscriber.onCompleted();
        });
    }

    /**
     * 清除缓存
     */
    public static Observable<Boolean> clearCache() {
        return Observable.create(subscriber -> {
            SyncStore.clearMemory();
            SyncStore.clearDiskCache();
            // true is emitted only after both clear calls have returned, whatever amount was
            // removed.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });

    }
}
