/*
 * Sends a coupon code to the bind-coupon API and reports the outcome as a Boolean on
 * resultLiveData.
 */
package com.biz.ui.user.coupon;

import androidx.lifecycle.MutableLiveData;

import app.base.AppContextHolder;
import app.api.UserManager;
import app.api.CouponApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.util.ToastUtils;

@Deprecated
public class AddCouponViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public void addCoupon(String couponNo) {
        submitRequest(CouponApi.bindCoupon(couponNo), this::handleAddResult);
    }

    /**
     * postValue lets this callback run off the main thread. On success the user data is refreshed
     * after the result is posted; on failure the server's msg is shown as a short toast.
     */
    private void handleAddResult(ResponseJson response) {
        if (response.isOk()) {
            resultLiveData.postValue(true);
            UserManager.getInstance().refresh();
        } else {
            resultLiveData.postValue(false);
            ToastUtils.showShort(AppContextHolder.getContext(), response.msg);
        }
    }

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }
}
