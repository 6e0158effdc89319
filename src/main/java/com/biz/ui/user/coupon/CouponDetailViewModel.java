/*
 * Fetches one coupon's details by number and publishes the CouponEntity through couponLiveData;
 * failures are passed to sendError.
 */
package com.biz.ui.user.coupon;

import androidx.lifecycle.MutableLiveData;

import app.api.CouponApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponEntity;

public class CouponDetailViewModel extends BaseViewModel {

    private String couponNo;
    private MutableLiveData<CouponEntity> couponLiveData = new MutableLiveData<>();

    /**
     * Must be called before loadCouponDetail, which passes this number to
     * CouponApi.getMyCouponInfo.
     */
    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void loadCouponDetail() {
        submitRequest(CouponApi.getMyCouponInfo(couponNo), this::handleDetailResult);
    }

    private void handleDetailResult(ResponseJson json) {
        // The raw cast lets json.data be posted without a type check. postValue delivers it to
        // observers on the main thread.
        if (json.isOk()) {
            ((MutableLiveData) couponLiveData).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    public MutableLiveData<CouponEntity> getCouponLiveData() {
        return couponLiveData;
    }
}
