package com.biz.ui.main;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;

public class MainViewModel extends BaseViewModel {
    MutableLiveData<String> pendingUrl = new MutableLiveData<>();
    MutableLiveData<Object> refreshTrigger = new MutableLiveData<>();
    MutableLiveData<Integer> memberChargeData = new MutableLiveData<>();

    public MutableLiveData<String> getPendingUrl() {
        return pendingUrl;
    }

    public void loadMemberCharge() {
        execute(OrderApi.requestMemberCharge(), v -> onMemberChargeResponse(v));
    }

    private void onMemberChargeResponse(ResponseJson<Integer> response) {
        if (response.isOk()) {
            memberChargeData.postValue(response.data);
        }
    }

    public void triggerRefresh() {
        refreshTrigger.postValue(true);
    }
}
