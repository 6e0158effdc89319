/*
 * Adds two operations to the order view model: loading one order's detail and cancelling a pickup
 * order. Results go out through three LiveData streams that the detail fragment observes. Values
 * are posted rather than set, so the request callbacks do not have to run on the main thread.
 */
package com.biz.ui.order.customerleave;

import androidx.lifecycle.MutableLiveData;

import app.api.GuestOrderApi;

import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderDetailEntity;

public class CustomerLeaveDetailViewModel extends CustomerLeaveOrderViewModel {
    protected MutableLiveData<CustomerLeaveOrderDetailEntity> detailLiveData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();
    protected MutableLiveData<ErrorInfo> errorLiveData = new MutableLiveData<>();

    public void loadDetail(String id){
        submitRequest( GuestOrderApi.queryGuestOrderDetail(id), (result) -> this.onDetailResult(result), (e) -> this.onDetailError(e));
    }

    private void onDetailResult(ResponseJson result){
        // A response that is not OK goes to the same error stream as a thrown error in
        // onDetailError, so the screen shows one kind of dialog for both.
        if(result.isOk()){
            ((MutableLiveData) detailLiveData).postValue(result.data);
            return;
        }
        postError(errorLiveData, result);
    }

    private void onDetailError(Throwable e){
        ErrorInfo info = getErrorInfo(e);
        postError(errorLiveData, info);
    }

    public void cancelPickupOrder(String id) {
        submitRequest( GuestOrderApi.cancelPickupOrder(id), (result) -> this.onCancelPickupResult(result));
    }

    private void onCancelPickupResult(ResponseJson result){
        // Success only signals a refresh, and the fragment then reloads the detail; failures go
        // through sendError, not errorLiveData.
        if(result.isOk()){
            refreshLiveData.postValue(true);
            return;
        }
        sendError(result);
    }

    public MutableLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<CustomerLeaveOrderDetailEntity> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<ErrorInfo> getErrorLiveData() {
        return errorLiveData;
    }
}
