/*
 * Sends confirm and cancel requests for a guest order by code and reports each outcome as true or
 * false on its own LiveData. On success it also posts a GuestOrderChangedEvent on the default
 * EventBus; on failure it posts false and passes the response to sendError. Subclasses reuse these
 * actions alongside their own requests.
 */
package com.biz.ui.order.customerleave;

import androidx.lifecycle.MutableLiveData;

import app.api.GuestOrderApi;

import com.biz.base.BaseViewModel;
import com.biz.event.GuestOrderChangedEvent;
import com.biz.http.ResponseJson;

import de.greenrobot.event.EventBus;

public class CustomerLeaveOrderViewModel extends BaseViewModel {

    protected MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();
    protected MutableLiveData<Boolean> agreeResult = new MutableLiveData<>();

    /**
     * Both handlers post a value on every response, so an observer can end a waiting state whether
     * the call worked or not.
     */
    private void onAgreeResult(ResponseJson json) {
        if (json.isOk()) {
            agreeResult.postValue(true);
            EventBus.getDefault().post(new GuestOrderChangedEvent());
        } else {
            agreeResult.postValue(false);
            sendError(json);
        }
    }
    private void onCancelResult(ResponseJson json) {
        if (json.isOk()) {
            cancelResult.postValue(true);
            EventBus.getDefault().post(new GuestOrderChangedEvent());
        } else {
            cancelResult.postValue(false);
            sendError(json);
        }
    }

    public void agreeOrder(String code){
        submitRequest(
                GuestOrderApi.confirmGuestOrder(code),
                json -> onAgreeResult((ResponseJson) json)
        );
    }
    public void cancelOrder(String code) {
        submitRequest(
                GuestOrderApi.cancelGuestOrder(code),
                json -> onCancelResult((ResponseJson) json)
        );
    }

    public MutableLiveData<Boolean> getAgreeResult() {
        return agreeResult;
    }

    public MutableLiveData<Boolean> getCancelResult() {
        return cancelResult;
    }
}
