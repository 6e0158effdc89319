/*
 * Reuses the parent's request, claim and error handling, but replaces the first page load with a
 * single coupon-info fetch by event id. The result is posted to its own LiveData.
 */
package com.biz.ui.user.coupon;

import androidx.lifecycle.MutableLiveData;

import app.api.CouponApi;

import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponEntity;

public class GetCouponDetailViewModel extends GetCouponChildViewModel {

    private MutableLiveData<CouponEntity> detailLiveData = new MutableLiveData<>();
    private String detailEventId;

    @Override
    public void loadFirstPage(){
        // setDetailEventId must be called first. pageIndex is neither read nor changed here.
        submitRequest(CouponApi.getCouponInfo(detailEventId),this::onDetailLoaded);
    }
    public MutableLiveData<CouponEntity> getDetailLiveData(){
        return detailLiveData;
    }


    private void onDetailLoaded(ResponseJson<CouponEntity> responseJson) {
        if (responseJson.isOk()) {
            // The data is posted as is, even when it is null.
            detailLiveData.postValue(responseJson.data);
        } else {
            sendError(responseJson);
        }
    }
    public void setDetailEventId(String eventId){
        detailEventId = eventId;
    }
}
