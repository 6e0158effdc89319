/*
 * Holds LiveData for MainActivity: a pending deep-link URL, a refresh trigger and member card
 * charge data. loadMemberCharge sends the card request with the current coordinates through the
 * base class's submitRequest.
 */
package com.biz.ui.main;

import androidx.lifecycle.MutableLiveData;

import app.api.MemberApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.MemberChargeEntity;

public class MainViewModel extends BaseViewModel {
    MutableLiveData<String> pendingUrl = new MutableLiveData<>();
    MutableLiveData<Object> refreshTrigger = new MutableLiveData<>();
    MutableLiveData<MemberChargeEntity> memberChargeData = new MutableLiveData<>();

    public MutableLiveData<String> getPendingUrl() {
        return pendingUrl;
    }

    public void loadMemberCharge() {
        submitRequest(MemberApi.findMemberCard(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude()), v -> onMemberChargeResponse(v));
    }

    private void onMemberChargeResponse(ResponseJson<MemberChargeEntity> response) {
        if (response.isOk()) {
            // Only an ok response is posted; a failed one leaves the previous value in place.
            memberChargeData.postValue(response.data);
        }
    }

    public void triggerRefresh() {
        // Posts true so observers of refreshTrigger receive a value on the main thread.
        refreshTrigger.postValue(true);
    }
}
