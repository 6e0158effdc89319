/*
 * Wraps view listeners as rx Observables: each one registers its listener on subscribe and removes
 * it on unsubscribe, and the text and radio streams emit the current value at once. The click,
 * long-click and checked streams set the view's single listener, so a later subscription replaces
 * an earlier one's. The subscribe helpers run work on an io thread and deliver results on the main
 * thread.
 */
package com.biz.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * View events as rx Observables, and the background-subscribe helper.
 */
public final class ViewClicks {

    /**
     * The first click passes and clicks within 500 ms after it are dropped; clicks at 0, 300 and
     * 600 ms emit at 0 and 600.
     */
    private static final long CLICK_WINDOW_MS = 500;

    private ViewClicks() {
    }

    /**
     * Clicks on the view; a second click within half a second is dropped.
     */
    public static Observable<View> clicks(final View view) {
        return Observable.<View>unsafeCreate(subscriber -> {
            // Throws unless subscribed on the main thread, the only thread where view listeners
            // may be set.
            MainThreadSubscription.verifyMainThread();
            view.setOnClickListener(v -> {
                // Skips delivery once the subscriber has unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(v);
                }
            });
            // MainThreadSubscription runs onUnsubscribe on the main thread, so the listener is
            // cleared there even if unsubscription comes from another thread.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnClickListener(null);
                }
            });
        }).throttleFirst(CLICK_WINDOW_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    public static Observable<View> longClicks(final View view) {
        return Observable.unsafeCreate(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            view.setOnLongClickListener(v -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(v);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnLongClickListener(null);
                }
            });
        });
    }

    /**
     * The view's text, now and after each change.
     */
    public static Observable<String> textChanges(final TextView view) {
        return Observable.unsafeCreate(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change emits the whole text, not the changed range.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s.toString());
                    }
                }
            };
            view.addTextChangedListener(watcher);
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.removeTextChangedListener(watcher);
                }
            });
            // Emitted after the watcher is attached, so the subscriber gets the existing text
            // first and then every change.
            subscriber.onNext(view.getText().toString());
        });
    }

    /**
     * The checked radio button id, now and after each change.
     */
    public static Observable<Integer> checkedChanges(final RadioGroup group) {
        return Observable.unsafeCreate(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            group.setOnCheckedChangeListener((g, checkedId) -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(checkedId);
                }
            });
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    group.setOnCheckedChangeListener(null);
                }
            });
            // The current id comes first; it is -1 when no button is checked.
            subscriber.onNext(group.getCheckedRadioButtonId());
        });
    }

    /**
     * Runs the observable on a background thread and delivers its result on the main thread.
     */
    public static <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext) {
        // By default errors are only logged, ending the stream without crashing.
        return subscribe(observable, onNext, e -> Log.w("ViewClicks", e));
    }

    public static <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        // subscribeOn moves the source's subscribe work to an io thread, so this is meant for work
        // observables, not the view observables above, whose subscribe checks for the main thread;
        // observeOn hands results and errors to the main thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
