/*
 * Stateless singleton Func1 that casts its input to ResponseJson, passes it to
 * UserManager.handleRefreshResult and returns the same object; other input types throw
 * ClassCastException.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class UserRefreshCallback implements Func1 {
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
