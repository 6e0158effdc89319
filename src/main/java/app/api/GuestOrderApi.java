/*
 * Builds the guest-order and pickup-order server calls: creating, previewing and canceling pickup
 * orders, confirming or canceling a guest order, reading and agreeing to the protocol, and listing
 * orders and history. Each method sets an endpoint and body, stamps the current user id from
 * UserManager and decodes the reply through a TypeToken into a typed ResponseJson. Most use POST,
 * while agreeGuestProtocol and getGuestProtocol use GET with no body. createPickupOrder alone adds
 * a map step, and cancelGuestOrder and confirmGuestOrder hit the same endpoint, told apart only by
 * guestOrderStateTypes.
 */
package app.api;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveDepotProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveHistoryEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderDetailEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.model.entity.order.customerleave.CustomerLeavePreviewEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProtocalEntity;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class GuestOrderApi {

	public static rx.Observable<ResponseJson<CustomerLeavePreviewEntity>> createPickupOrder(Map<String, Object> params) {
		// The params map is serialized whole as the body, and every response then passes through
		// OrderRefreshCallback.INSTANCE via map before subscribers receive it.
		return RequestBuilder.<ResponseJson<CustomerLeavePreviewEntity>>builder()
				.url("/guestOrder/createPickupOrder")
				.addBody(GsonUtil.toPrettyJson(params))
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<CustomerLeavePreviewEntity>>() {}.getType())
				.requestJson()
				.map(OrderRefreshCallback.INSTANCE)
				;
	}

	// Mapping step of createPickupOrder: evaluates isOk() and passes the response through unchanged
	static ResponseJson checkResponse(ResponseJson json) {
		json.isOk();
		return json;
	}

	public static rx.Observable<ResponseJson<CustomerLeavePreviewEntity>> previewFirstPickupOrder(String guestOrderCode,
	                                                                                           AddressEntity entity) {
		// A null address sends consigneeId as an empty string instead of leaving the key out.
		return RequestBuilder.<ResponseJson<CustomerLeavePreviewEntity>>builder()
				.url("/guestOrder/firstPickupOrder")
				.addBody("guestOrderCode", guestOrderCode)
				.addBody("consigneeId", entity != null ? entity.id : "")
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<CustomerLeavePreviewEntity>>() {}.getType())
				.requestJson()
				;
	}

	/**
	 * Cancels by pickupOrderCode and decodes the reply as the order detail.
	 */
	public static rx.Observable<ResponseJson<CustomerLeaveOrderDetailEntity>> cancelPickupOrder(String pickupOrderCode) {
		return RequestBuilder.<ResponseJson<CustomerLeaveOrderDetailEntity>>builder()
				.url("/guestOrder/cancelPickupOrder")
				.addBody("pickupOrderCode", pickupOrderCode)
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<CustomerLeaveOrderDetailEntity>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<Object>> agreeGuestProtocol() {
		// GET with no body; the data part of the reply is left as Object.
		return RequestBuilder.<ResponseJson<Object>>builder()
				.url("/guestOrder/agreeGuestProtocol")
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.GET)
				.setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<Object>> cancelGuestOrder(String guestOrderCode) {
		// Uses the same endpoint as confirmGuestOrder; the only difference is guestOrderStateTypes
		// CANCELED instead of CONFIRM, so a change to the URL has to be made in both methods.
		return RequestBuilder.<ResponseJson<Object>>builder()
				.url("/guestOrder/confirmGuestOrder")
				.addBody("guestOrderCode", guestOrderCode)
				.addBody("guestOrderStateTypes", "CANCELED")
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<Object>> confirmGuestOrder(String guestOrderCode) {
		return RequestBuilder.<ResponseJson<Object>>builder()
				.url("/guestOrder/confirmGuestOrder")
				.addBody("guestOrderCode", guestOrderCode)
				.addBody("guestOrderStateTypes", "CONFIRM")
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<CustomerLeaveDepotProductEntity>> getDepotAndProduct() {
		// No body, only the user id.
		return RequestBuilder.<ResponseJson<CustomerLeaveDepotProductEntity>>builder()
				.url("/guestOrder/getDepotAndProduct")
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<CustomerLeaveDepotProductEntity>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveHistoryEntity>>>> findHistoryByDepotAndProduct(
			String depotCode, String productCode, int page) {
		// Filters by both depot and product code; size is fixed at 20 and page is sent as given.
		return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveHistoryEntity>>>>builder()
				.url("/guestOrder/findByDepotAndProduct")
				.addBody("depotCode", depotCode)
				.addBody("productCode", productCode)
				.addBody("size", 20)
				.addBody("page", page)
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveHistoryEntity>>>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<CustomerLeaveOrderDetailEntity>> queryGuestOrderDetail(String guestOrderCode) {
		return RequestBuilder.<ResponseJson<CustomerLeaveOrderDetailEntity>>builder()
				.url("/guestOrder/queryByGuestOrderCode")
				.addBody("guestOrderCode", guestOrderCode)
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<CustomerLeaveOrderDetailEntity>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>>> queryGuestOrderList(
			String status, int page) {
		// The status argument is sent under the key view, not status; size is fixed at 20 as in
		// the other paged lists.
		return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>>>builder()
				.url("/guestOrder/queryGuestOrderList")
				.addBody("view", status)
				.addBody("page", page)
				.addBody("size", 20)
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.POST)
				.setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>>>() {}.getType())
				.requestJson()
				;
	}

	public static rx.Observable<ResponseJson<CustomerLeaveProtocalEntity>> getGuestProtocol() {
		// GET with no body, only the user id.
		return RequestBuilder.<ResponseJson<CustomerLeaveProtocalEntity>>builder()
				.url("/guestOrder/getGuestProtocol")
				.userId(UserManager.getInstance().getUserId())
				.restMethod(RestMethodEnum.GET)
				.setToJsonType(new TypeToken<ResponseJson<CustomerLeaveProtocalEntity>>() {}.getType())
				.requestJson()
				;
	}

}
