/*
 * An Rx Func1 that casts each item to ResponseJson, runs BeerCardApi.markBeerCardTurnedOn on it
 * and emits the same object, so a map step can update the local beer-card flag.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class BeerCardStatusRefresh implements Func1 {
    /**
     * The class holds no per-call state, so one shared instance serves every stream.
     */
    public static final BeerCardStatusRefresh instance = new BeerCardStatusRefresh();

    private BeerCardStatusRefresh() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson resp = (ResponseJson)o;
        BeerCardApi.markBeerCardTurnedOn(resp);
        return resp;
    }
}
