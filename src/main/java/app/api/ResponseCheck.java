/*
 * Provides one shared rx mapping function that hands each ResponseJson to
 * ApiRequests.handleAdvertisementResponse and passes the same object on.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class ResponseCheck implements Func1 {
	public static final ResponseCheck INSTANCE = new ResponseCheck();

	private ResponseCheck() {

	}

	@Override
	public final Object call(Object o) {
		ResponseJson rsp = (ResponseJson) o;
		ApiRequests.handleAdvertisementResponse(rsp);
		return rsp;
	}

}
