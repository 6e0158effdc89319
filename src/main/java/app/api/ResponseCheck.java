package app.api;

import com.biz.http.ResponseJson;

import rx.h.f;

public final class ResponseCheck implements f {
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
