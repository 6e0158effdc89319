/*
 * Stateless singleton Func1 meant for a map step: it casts its input to ResponseJson, passes it to
 * GuestOrderApi.checkResponse, then returns that same object.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class OrderRefreshCallback implements Func1 {

    public static final OrderRefreshCallback INSTANCE = new OrderRefreshCallback();

    private OrderRefreshCallback() {
    }

    @Override
    public Object call(Object obj) {
        ResponseJson responseJson = (ResponseJson) obj;
        GuestOrderApi.checkResponse(responseJson);
        return responseJson;
    }
}
