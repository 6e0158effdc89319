/*
 * Single shared Func1 instance that casts each item to ResponseJson, runs OrderApi.handleResponse
 * on it, and returns that same response object downstream.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ProductSyncCallback implements Func1 {
    public static final ProductSyncCallback INSTANCE = new ProductSyncCallback();

    private ProductSyncCallback() {
    }

    @Override
    public Object call(Object obj) {
        ResponseJson responseJson = (ResponseJson) obj;
        OrderApi.handleResponse(responseJson);
        return responseJson;
    }
}
