package app.api;

import com.biz.http.ResponseJson;

import rx.h.f;

public final class ProductLoadCallback implements f {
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
