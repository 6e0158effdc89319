package app.api;

import com.biz.http.ResponseJson;

import rx.h.f;

public final class ProductSyncCallback implements f {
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
