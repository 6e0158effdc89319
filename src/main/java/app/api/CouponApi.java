/*
 * Builds the coupon server calls: binding and receiving coupons, reading one coupon, listing the
 * user's coupons or those of a category, and finding coupons for a product. Each method chains
 * RequestBuilder with an endpoint, its body fields and the current user id from UserManager,
 * always as POST, and decodes the reply through a TypeToken into a typed ResponseJson. Paged lists
 * send the caller's page with a fixed size of 20. The class keeps no state, so the calls can be
 * made in any order.
 */
package app.api;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.CouponCenterEntity;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.product.ProductDetailCouponPreviewEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CouponApi {
//	绑定券
	public static rx.Observable<ResponseJson<Object>> bindCoupon(String couponCode){
		// Sends only couponCode; the data part of the reply is left untyped as Object.
		return RequestBuilder.<ResponseJson<Object>>builder()
				.addBody("couponCode", couponCode)
				.url("/coupon/bindingCoupon")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<Object>>(){}.getType())
				.requestJson()
				;
	}

	/**
	 * Looks a coupon up by eventId, whereas getMyCouponInfo looks up one the user holds by
	 * couponNo.
	 */
	public static rx.Observable<ResponseJson<CouponEntity>> getCouponInfo(String eventId){
		return RequestBuilder.<ResponseJson<CouponEntity>>builder()
				.addBody("eventId",eventId)
				.url("/coupon/getCouponInfo")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<CouponEntity>>(){}.getType())
				.requestJson()
				;
	}

//	查询我的券
	public static rx.Observable<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>> queryMyCoupons(String status,int page){
		// status is passed through as given; the page size is fixed at 20, the same as in
		// queryCouponsByCategory, so both lists page alike.
		return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>builder()
				.addBody("status",status)
				.addBody("page",page)
				.addBody("size",20)
				.url("/coupon/queryMyCouponListInSta")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>(){}.getType())
				.requestJson()
				;
	}

//	券分类
	public static rx.Observable<ResponseJson<ArrayList<CouponCenterEntity>>> queryCouponCategories(){
		// Sends no body fields, only the user id.
		return RequestBuilder.<ResponseJson<ArrayList<CouponCenterEntity>>>builder()
				.url("/coupon/queryCategoryList")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<ArrayList<CouponCenterEntity>>>() {}.getType())
				.requestJson()
				;
	}

//	按分类查询券
	public static rx.Observable<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>> queryCouponsByCategory(String categoryCode,int page){
		return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>builder()
				.url("/coupon/queryCouponListByFront")
				.addBody("categoryCode",categoryCode)
				.addBody("size",20)
				.addBody("page",page)
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CouponEntity>>>>(){}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<ProductDetailCouponPreviewEntity>> getCouponsForProduct(String brandCode,
	                                                                                              String categoryCode,
	                                                                                              String productCode) {
		// depotCode falls back to an empty string when the user has no depot, so the key is always
		// present; the depot is read from UserManager twice, once for the null check and once for
		// the code.
		return RequestBuilder.<ResponseJson<ProductDetailCouponPreviewEntity>>builder()
		                     .url("/coupon/getCouponsByPro")
		                     .addBody("brandCode", brandCode)
		                     .addBody("categoryCode", categoryCode)
		                     .addBody("productCode", productCode)
                             .addBody("depotCode", UserManager.getInstance().getDepot() == null ? "" : UserManager.getInstance().getDepot().depotCode)
		                     .restMethod(RestMethodEnum.POST)
		                     .userId(UserManager.getInstance().getUserId())
		                     .setToJsonType(new TypeToken<ResponseJson<ProductDetailCouponPreviewEntity>>() {}
				                                    .getType())
		                     .requestJson();
	}

	/**
	 * No body; the reply data is decoded as a Boolean.
	 */
	public static rx.Observable<ResponseJson<Boolean>> isActivityCoupon(){
		return RequestBuilder.<ResponseJson<Boolean>>builder()
				.url("/coupon/isActivityCoupon")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<Boolean>>(){}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<Object>> receiveCoupon(String eventId){
		// Takes the same eventId that getCouponInfo uses, unlike bindCoupon, which sends a
		// couponCode.
		return RequestBuilder.<ResponseJson<Object>>builder()
				.addBody("eventId", eventId)
				.url("/coupon/receiveCoupon")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<Object>>(){}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<CouponEntity>> getMyCouponInfo(String couponNo){
		// Reads a coupon the user holds by its couponNo.
		return RequestBuilder.<ResponseJson<CouponEntity>>builder()
				.addBody("couponNo", couponNo)
				.url("/coupon/getMyCouponInfo")
				.restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<CouponEntity>>(){}.getType())
				.requestJson()
				;
	}
}
