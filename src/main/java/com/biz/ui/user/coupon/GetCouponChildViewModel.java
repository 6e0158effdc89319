/*
 * Pages through the coupons of one event through CouponApi and lets the user claim a coupon. Each
 * result goes to its own LiveData: the first page, later pages, and the name of a claimed coupon.
 * setEventId must be called before loading. loadFirstPage resets pageIndex to 1, and each
 * successful page load increments it, so loadNextPage asks for the page after the last one that
 * arrived. Every loaded coupon is stamped with the response's ts.
 */
package com.biz.ui.user.coupon;

import androidx.lifecycle.MutableLiveData;

import app.api.CouponApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 领券中心-通用逻辑
 */

public class GetCouponChildViewModel extends BaseViewModel {

    /**
     * Holds the next page to request. It only advances on success, so a failed page is asked for
     * again on the next call.
     */
    private int pageIndex;
    private String eventId;
    private MutableLiveData<ArrayList<CouponEntity>> firstPageCoupons =
        new MutableLiveData<>();
    private MutableLiveData<ArrayList<CouponEntity>> nextPageCoupons =
        new MutableLiveData<>();
    private MutableLiveData<String> receivedNameLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<CouponEntity>> getFirstPageCoupons() {
        return firstPageCoupons;
    }

    public MutableLiveData<ArrayList<CouponEntity>> getNextPageCoupons() {
        return nextPageCoupons;
    }

    public MutableLiveData<String> getReceivedNameLiveData() {
        return receivedNameLiveData;
    }

    public void loadNextPage() {
        // Does not reset pageIndex, so it relies on a prior loadFirstPage or setPageIndex call.
        submitRequest(CouponApi.queryCouponsByCategory(eventId, pageIndex),
            this::onNextPageLoaded);
    }

    public void receiveCoupon(String promotionId, String name) {
        submitRequest(CouponApi.receiveCoupon(promotionId),
            responseJson -> onCouponReceived(name, responseJson));
    }

    public void loadFirstPage() {
        pageIndex = 1;
        submitRequest(CouponApi.queryCouponsByCategory(eventId, pageIndex),
            this::onFirstPageLoaded);
    }



    private void onFirstPageLoaded(ResponseJson<PageDataEntity<ArrayList<CouponEntity>>> responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;
            if (responseJson.data != null && responseJson.data.content != null) {
                setTimestamp(responseJson.data.content, responseJson.ts);
                firstPageCoupons.postValue(responseJson.data.content);
            }else {
                // setTimestamp returns at once on null, so observers of an empty first page
                // receive null rather than a list.
                setTimestamp(null, 0);
                firstPageCoupons.postValue(null);
            }
        } else {
            sendError(responseJson);
        }
    }

    private void onCouponReceived(String name, ResponseJson responseJson) {
        if (responseJson.isOk()) {
            receivedNameLiveData.postValue(name);
            // After a successful claim, the shared user state is refreshed.
            UserManager.getInstance().refresh();
        } else {
            sendError(responseJson);
        }
    }

    private void onNextPageLoaded(ResponseJson<PageDataEntity<ArrayList<CouponEntity>>> responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;
            if (responseJson.data == null) {
                // Unlike the first page, missing data becomes an empty list, so observers of later
                // pages never receive null.
                nextPageCoupons.postValue(new ArrayList<>());
                return;
            }
            if (responseJson.data.content == null) {
                responseJson.data.content = ListUtils.newArrayList();
            }
            setTimestamp(responseJson.data.content, responseJson.ts);
            nextPageCoupons.postValue(responseJson.data.content);
        } else {
            sendError(responseJson);
        }
    }

    public void setEventId(String eventId){
        this.eventId = eventId;
    }

    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }
    /**
     * Sets ts in place on each entity. It does nothing for a null or empty list.
     */
    private void setTimestamp(List<CouponEntity> coupons, long ts){
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        for(CouponEntity couponEntity:coupons){
            couponEntity.ts = ts;
        }
    }
}
