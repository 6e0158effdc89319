/*
 * A Func1 with no per-call state whose call treats its input as a ResponseJson, runs
 * WalletApi.markWalletTurnedOn, and gives back the same response object.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class WalletStatusRefresh implements Func1 {
    public static final WalletStatusRefresh instance = new WalletStatusRefresh();

    private WalletStatusRefresh() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson resp = (ResponseJson)o;
        WalletApi.markWalletTurnedOn(resp);
        return resp;
    }
}
