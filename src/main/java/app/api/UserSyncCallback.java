/*
 * Single shared Func1 that casts the item to ResponseJson, runs UserManager.handleRefreshResult on
 * it, and returns that same response to the map chain.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class UserSyncCallback implements Func1 {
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
