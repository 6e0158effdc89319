package app.api;

import app.imagecache.SyncStore;

import rx.Observable;

public class CacheObservables {

    public static Observable<Boolean> clearCache() {
        return Observable.create(subscriber -> {
            SyncStore.clearDiskCache();
            SyncStore.clearMemory();
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }


    public static Observable<String> getCacheSize() {
        return Observable.create(subscriber -> {
            long et = 0;
            et += SyncStore.getCacheSize();

            if (et < 0) {
                et = 0;
            }
            subscriber.onNext(SyncStore.formatSize(et));
            subscriber.onCompleted();
        });
    }
}
