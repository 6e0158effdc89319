/*
 * Stateless singleton Func1 for a map step that casts its input to ResponseJson, hands it to
 * OrderApi.handleResponse, then returns the same object.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ProductUpdateCallback implements Func1 {
    public static final ProductUpdateCallback INSTANCE = new ProductUpdateCallback();

    private ProductUpdateCallback() {
    }

    @Override
    public Object call(Object obj) {
        ResponseJson responseJson = (ResponseJson) obj;
        OrderApi.handleResponse(responseJson);
        return responseJson;
    }
}
