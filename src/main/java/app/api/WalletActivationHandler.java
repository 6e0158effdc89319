/*
 * An Rx Func1 that casts each item to ResponseJson, lets WalletApi.markWalletTurnedOn set the
 * local wallet flag on success, and emits the same object. WalletApi.register maps through it.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class WalletActivationHandler implements Func1 {
    public static final WalletActivationHandler instance = new WalletActivationHandler();

    private WalletActivationHandler() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson response = (ResponseJson)o;
        WalletApi.markWalletTurnedOn(response);
        return response;
    }
}
