/*
 * An Rx Func1 that keeps a new mobile number, passes it with each ResponseJson to
 * UserMobileApi.updateBoundMobile, and emits that response unchanged.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class BoundResultUpdater implements Func1 {
    public final String newMobile;

    public BoundResultUpdater(String newMobile) {
        this.newMobile = newMobile;
    }

    @Override
    public final Object call(Object response) {
        ResponseJson responseJson = (ResponseJson)response;
        UserMobileApi.updateBoundMobile(this.newMobile, responseJson);
        return responseJson;
    }
}
