/*
 * Singleton Func1 with no state; it casts the item to ResponseJson, calls OrderApi.handleResponse
 * on it and returns the same object to the map chain.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ProductRefreshCallback implements Func1 {
    public static final ProductRefreshCallback INSTANCE = new ProductRefreshCallback();

    private ProductRefreshCallback() {
    }

    @Override
    public Object call(Object obj) {
        ResponseJson responseJson = (ResponseJson) obj;
        OrderApi.handleResponse(responseJson);
        return responseJson;
    }
}
