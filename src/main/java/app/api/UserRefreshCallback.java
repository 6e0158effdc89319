package app.api;

import com.biz.http.ResponseJson;

import rx.h.f;

public final class UserRefreshCallback implements f {
    public static final UserRefreshCallback INSTANCE = new UserRefreshCallback();

    private UserRefreshCallback() {
    }

    @Override
    public Object call(Object obj) {
        ResponseJson responseJson = (ResponseJson) obj;
        UserManager.handleRefreshResult(responseJson);
        return responseJson;
    }
}
