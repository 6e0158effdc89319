/*
 * Singleton RxJava function that casts its input to ResponseJson, passes it to
 * OrderApi.handleResponse, then returns that same object.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ApiResponseFilter implements Func1 {

    public static final ApiResponseFilter INSTANCE = new ApiResponseFilter();

    private ApiResponseFilter() {
    }

    @Override
    public final Object call(Object o) {
        ResponseJson responseJson = (ResponseJson) o;
        OrderApi.handleResponse(responseJson);
        return responseJson;
    }
}
