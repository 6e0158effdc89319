/*
 * Holds the state for a coupon list of one status and for redeeming coupon codes. loadFirstPage
 * resets pageIndex to 1 and posts results to the first-page LiveData, while loadMoreCoupons asks
 * for the current pageIndex and posts to the more-coupons LiveData; each success advances the
 * page. Exchange results go to a boolean LiveData, and failures go either to a toast or to
 * postJson. setCouponType must be called before any load, since both queries send couponType.
 */
package com.biz.ui.user.coupon;

import androidx.lifecycle.MutableLiveData;

import app.base.AppContextHolder;
import app.api.CouponApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;

import java.util.ArrayList;

public class CouponViewModel extends BaseViewModel {
    /**
     * postValue is used on all three streams, so results can be delivered from a background
     * callback and reach observers on the main thread.
     */
    private MutableLiveData<ArrayList<CouponEntity>> couponsLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<CouponEntity>> moreCouponsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> exchangeResultLiveData = new MutableLiveData<>();

    private String couponType;
    /**
     * Next page to request: 1 before the first page, 2 after it loads, then 3, and so on.
     */
    private int pageIndex;

    public void exchangeCoupon(String couponCode) {
        submitRequest(CouponApi.bindCoupon(couponCode),
                this::handleExchangeResponse);
    }

    private void handleExchangeResponse(ResponseJson<Object> responseJson) {
        if (responseJson.isOk()) {
            exchangeResultLiveData.postValue(true);
            // A successful exchange also refreshes the user data held by UserManager.
            UserManager.getInstance().refresh();
        } else {
            exchangeResultLiveData.postValue(false);
            // The server message is shown with the application context, so it does not depend on a
            // live screen.
            ToastUtils.showLong(AppContextHolder.getInstance(), responseJson.msg);
        }
    }

    public MutableLiveData<Boolean> getExchangeResult() {
        return exchangeResultLiveData;
    }

    public MutableLiveData<ArrayList<CouponEntity>> getCoupons() {
        return couponsLiveData;
    }

    public MutableLiveData<ArrayList<CouponEntity>> getMoreCoupons() {
        return moreCouponsLiveData;
    }

    /**
     * Relies on loadFirstPage having run; before that pageIndex is 0.
     */
    public void loadMoreCoupons() {
        submitRequest(CouponApi.queryMyCoupons(couponType, pageIndex),
                this::handleMorePage);
    }

    private void handleMorePage(ResponseJson<PageDataEntity<ArrayList<CouponEntity>>> responseJson) {
        if (responseJson.isOk()) {
            // The page advances only on success, so a failed load-more asks for the same page
            // again next time.
            pageIndex++;
            // A missing data object or content list becomes an empty list, so observers receive an
            // empty list rather than null.
            if (responseJson.data == null) {
                responseJson.data = new PageDataEntity<>();
            }

            if (responseJson.data.content == null) {
                responseJson.data.content = ListUtils.newArrayList();
            }
            moreCouponsLiveData.postValue(responseJson.data.content);
        } else {
            // Failures are passed to the base class through postJson; the more-coupons stream is
            // left unchanged.
            sendError(responseJson);
        }
    }

    public void loadFirstPage() {
        // Every refresh starts again from page 1 regardless of how far paging had gone.
        pageIndex = 1;
        submitRequest(CouponApi.queryMyCoupons(couponType, pageIndex),
                this::handleFirstPage);
    }

    private void handleFirstPage(ResponseJson<PageDataEntity<ArrayList<CouponEntity>>> responseJson) {
        if (responseJson.isOk()) {
            // After page 1 loads, pageIndex becomes 2, which is what the next loadMoreCoupons
            // requests.
            pageIndex++;
            if (responseJson.data == null) {
                responseJson.data = new PageDataEntity<>();
            }

            if (responseJson.data.content == null) {
                responseJson.data.content = ListUtils.newArrayList();
            }

            couponsLiveData.postValue(responseJson.data.content);
        } else {
            sendError(responseJson);
        }

    }

    /**
     * Each screen sets this once in onAttach; changing it later does not reset pageIndex.
     */
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}
