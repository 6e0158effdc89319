/*
 * Casts each emitted item to ResponseJson, passes it to WalletApi.markWalletTurnedOn and returns
 * it unchanged, so a map step can record wallet activation.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class WalletRefreshTask implements Func1 {
    public static final WalletRefreshTask instance = new WalletRefreshTask();

    private WalletRefreshTask() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson resp = (ResponseJson)o;
        WalletApi.markWalletTurnedOn(resp);
        return resp;
    }
}
