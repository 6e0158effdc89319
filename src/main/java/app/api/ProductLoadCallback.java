/*
 * Stateless singleton Func1 that casts its input to ResponseJson, passes it to
 * OrderApi.handleResponse and returns that same object, so a map step keeps the response.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ProductLoadCallback implements Func1 {
    public static final ProductLoadCallback INSTANCE = new ProductLoadCallback();

    private ProductLoadCallback() {
    }

    @Override
    public Object call(Object obj) {
        ResponseJson responseJson = (ResponseJson) obj;
        OrderApi.handleResponse(responseJson);
        return responseJson;
    }
}
