/*
 * A map step for response streams: after the ResponseJson cast, WalletApi.markWalletTurnedOn sets
 * the local wallet flag when the response is ok, and the response passes through.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class WalletSyncHandler implements Func1 {
    public static final WalletSyncHandler instance = new WalletSyncHandler();

    private WalletSyncHandler() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson resp = (ResponseJson)o;
        WalletApi.markWalletTurnedOn(resp);
        return resp;
    }
}
