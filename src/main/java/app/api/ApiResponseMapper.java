/*
 * Singleton RxJava function that casts its input to ResponseJson, passes it to
 * UserManager.handleRefreshResult, then returns that same object downstream.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ApiResponseMapper implements Func1 {

    public static final ApiResponseMapper INSTANCE = new ApiResponseMapper();

    private ApiResponseMapper() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson responseJson = (ResponseJson) o;
        UserManager.handleRefreshResult(responseJson);
        return responseJson;
    }
}
