/*
 * An OnSubscribe action that hands each new subscriber to ApiRequests.readCachedInit.
 */
package app.api;

import rx.Observable;
import rx.Subscriber;

public final class ThrowingAction implements Observable.OnSubscribe {
    public static final ThrowingAction instance = new ThrowingAction();

    private ThrowingAction() {
    }

    @Override
    public final void call(Object o) {
        Subscriber it = (Subscriber)o;
        ApiRequests.readCachedInit(it);
        throw null;
    }
}
