/*
 * An Rx map function: it casts the item to ResponseJson, lets WalletApi.markWalletTurnedOn update
 * the stored user on success, and returns that same response.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class WalletMarkRefresh implements Func1 {
    public static final WalletMarkRefresh instance = new WalletMarkRefresh();

    private WalletMarkRefresh() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson resp = (ResponseJson)o;
        WalletApi.markWalletTurnedOn(resp);
        return resp;
    }
}
