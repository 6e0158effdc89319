package app.api;

import com.biz.http.ResponseJson;

import rx.h.f;

public final class UserSyncCallback implements f {
    public static final UserSyncCallback INSTANCE = new UserSyncCallback();

    private UserSyncCallback() {
    }

    @Override
    public Object call(Object obj) {
        final ResponseJson responseJson = (ResponseJson) obj;
        UserManager.handleRefreshResult(responseJson);
        return responseJson;
    }
}
