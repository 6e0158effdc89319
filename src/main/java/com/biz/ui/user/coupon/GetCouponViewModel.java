/*
 * Holds the coupon centre's requests and exposes their results as LiveData. requestCategories
 * fetches the categories together with their first pages, copies the response timestamp onto every
 * first-page coupon, and posts the list to getCategories. Its failures go to the separate
 * errorMessage channel. requestReceive posts the response's boolean to getReceiveResult, and its
 * failures go through the base class's shared error posting.
 */
package com.biz.ui.user.coupon;

import androidx.lifecycle.MutableLiveData;

import app.api.CouponApi;

import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponCenterEntity;
import com.biz.model.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class GetCouponViewModel extends BaseViewModel {

    private MutableLiveData<ErrorInfo> errorMessage = new MutableLiveData<>();
    /**
     * 当前二级菜单分类大分类信息的，包括第一页的子优惠券列表信息。
     */
    private MutableLiveData<ArrayList<CouponCenterEntity>> couponCategories = new MutableLiveData<>();

    private MutableLiveData<Boolean> receiveResult = new MutableLiveData<>();

    /**
     * Copies the response ts onto each coupon in every category's first page. A null or empty
     * input is skipped, as are categories whose first list is missing or empty.
     */
    private void stampCoupons(List<CouponCenterEntity> items, long ts) {
        if (items == null || items.size() == 0) {
            return;
        }

        for (CouponCenterEntity cat : items) {
            List<CouponEntity> coupons = cat.firstList != null ? cat.firstList.content : null;
            if (coupons == null || coupons.size() == 0) {
                continue;
            }
            for (CouponEntity coupon : coupons) {
                coupon.ts = ts;
            }
        }

    }

    private void onReceiveResult(ResponseJson json) {
        if (!json.isOk()) {
            sendError(json);
            return;
        }
        // json.data is cast directly to Boolean, so a response with null data posts null.
        getReceiveResult().postValue((Boolean) json.data);
    }

    private void onReceiveError(Throwable err) {
        ErrorInfo info = getErrorInfo(err);
        sendError(info);
    }


    private void onCategoriesResult(ResponseJson json) {
        if (!json.isOk()) {
            postError(errorMessage, json);
            return;
        }
        // Coupons are stamped before the list is posted, so observers receive entities that
        // already carry ts.
        stampCoupons((List<CouponCenterEntity>) json.data, json.ts);
        getCategories().postValue((ArrayList<CouponCenterEntity>) json.data);
    }

    private void onCategoriesError(Throwable err) {
        ErrorInfo info = getErrorInfo(err);
        postError(errorMessage, info);
    }

    public MutableLiveData<ArrayList<CouponCenterEntity>> getCategories() {
        return couponCategories;
    }

    public MutableLiveData<ErrorInfo> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getReceiveResult() {
        return receiveResult;
    }

    public void requestReceive() {
        submitRequest(CouponApi.isActivityCoupon(), this::onReceiveResult, this::onReceiveError);
    }

    public void requestCategories() {
        submitRequest(CouponApi.queryCouponCategories(), this::onCategoriesResult, this::onCategoriesError);
    }
}
