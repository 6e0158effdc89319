/*
 * Wraps SyncStore cache work in Observables. clearCache empties the disk cache, then the memory
 * cache, and emits true. getCacheSize emits the size as formatted text. The work runs again on
 * every subscription.
 */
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
            long size = 0;
            size += SyncStore.getCacheSize();

            // A negative size is reported as zero; for example, -1 becomes formatSize(0).
            if (size < 0) {
                size = 0;
            }
            subscriber.onNext(SyncStore.formatSize(size));
            subscriber.onCompleted();
        });
    }
}
