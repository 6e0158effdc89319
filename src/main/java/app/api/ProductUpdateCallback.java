package app.api;

import com.biz.http.ResponseJson;

import rx.h.f;

public final class ProductUpdateCallback implements f {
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
