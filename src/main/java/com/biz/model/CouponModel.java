/*
 * Builds the coupon server calls as RxJava Observables through RequestBuilder. Every method posts
 * to a /coupon endpoint with the current UserManager user id attached. Each reply is decoded into
 * the ResponseJson type named by its TypeToken. The two paged lists send the caller's page with a
 * fixed size of Config.PAGE_SIZE. The other methods send only their own parameters, plus a depot
 * code in the product lookup. The methods share no state, so they can be called in any order.
 */
package com.biz.model;

import app.api.UserManager;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.CouponCenterEntity;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.product.ProductDetailCouponPreviewEntity;
import com.biz.http.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;

public class CouponModel {

    /**
     * status is passed through unchanged to filter the list. page is sent as given, so the caller
     * must follow the server's page numbering.
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>> getCoupon(String status, int page) {
        return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>builder()
                .addBody("status", status)
                .addBody("page", page)
                .addBody("size", Config.PAGE_SIZE)
                .url("/coupon/queryMyCouponListInSta")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Claims a coupon by eventId, and the reply payload is left as a raw Object.
     */
    public static Observable<ResponseJson<Object>> receiveCoupon(String eventId) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .addBody("eventId", eventId)
                .url("/coupon/receiveCoupon")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Sends no fields besides the user id and returns the category list; getCouponCenterChild then
     * pages through one category, chosen by its categoryCode.
     */
    public static Observable<ResponseJson<ArrayList<CouponCenterEntity>>> getCouponCenter() {
        return RequestBuilder.<ResponseJson<ArrayList<CouponCenterEntity>>>builder()
                .url("/coupon/queryCategoryList")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<CouponCenterEntity>>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>> getCouponCenterChild(String categoryCode, int page) {
        return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>builder()
                .url("/coupon/queryCouponListByFront")
                .addBody("categoryCode", categoryCode)
                .addBody("size", Config.PAGE_SIZE)
                .addBody("page", page)
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * depotCode falls back to an empty string when UserManager has no depot, so the field is
     * always present; getDepot() is called twice, once for the null check and once for the read.
     */
    public static Observable<ResponseJson<ProductDetailCouponPreviewEntity>> getProductCoupon(String brandCode,
                                                                                              String categoryCode,
                                                                                              String productCode) {
        return RequestBuilder.<ResponseJson<ProductDetailCouponPreviewEntity>>builder()
                .url("/coupon/getCouponsByPro")
                .addBody("brandCode",brandCode)
                .addBody("categoryCode",categoryCode)
                .addBody("productCode",productCode)
                .addBody("depotCode", UserManager.getInstance().getDepot() == null ? "" : UserManager.getInstance().getDepot().depotCode)
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<ProductDetailCouponPreviewEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Binds a coupon by couponCode, whereas receiveCoupon claims one by eventId.
     */
    public static Observable<ResponseJson<Object>> addCoupon(String couponCode) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .addBody("couponCode", couponCode)
                .url("/coupon/bindingCoupon")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Keyed by eventId. myCouponDetail below calls a different endpoint keyed by couponNo, and
     * both parse the reply into CouponEntity.
     */
    public static Observable<ResponseJson<CouponEntity>> couponDetail(String eventId) {
        return RequestBuilder.<ResponseJson<CouponEntity>>builder()
                .addBody("eventId", eventId)
                .url("/coupon/getCouponInfo")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<CouponEntity>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<CouponEntity>> myCouponDetail(String couponNo) {
        return RequestBuilder.<ResponseJson<CouponEntity>>builder()
                .addBody("couponNo", couponNo)
                .url("/coupon/getMyCouponInfo")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<CouponEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Sends no fields besides the user id and returns only a Boolean payload inside ResponseJson.
     */
    public static Observable<ResponseJson<Boolean>> isShowCouponCenter() {
        return RequestBuilder.<ResponseJson<Boolean>>builder()
                .url("/coupon/isActivityCoupon")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }
}
