/*
 * Builds the server requests for guest orders: the order list, pickup history, depot and product
 * lookup, pickup preview and creation, confirm and cancel, and the guest protocol. Each static
 * method sets up a RequestBuilder with an endpoint path, body fields, the current user's id from
 * UserManager and a Gson TypeToken. The TypeToken describes the expected ResponseJson payload, and
 * the method returns the Observable from requestJson. The class holds no state. Its string
 * constants are the codes that callers send to orderList as view filters or compare against pickup
 * statuses.
 */
package com.biz.model;

import app.api.UserManager;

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
import com.biz.http.RequestBuilder;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class CustomerLeaveModel {
    // Pickup status values
    public static final String TAKE_STATUS_WAIT = "WAIT_PICKUP";
    /**
     * SUCCESS_PICKUP and FAIL_PICKUP have no matching tab constant. Only the waiting status shares
     * its code with a tab filter.
     */
    public static final String TAKE_STATUS_SUCCESS = "SUCCESS_PICKUP";
    public static final String TAKE_STATUS_FAILD = "FAIL_PICKUP";


    // Order list tab filters
    public static final String TAB_WAIT_FOR_TAKE = "WAIT_PICKUP";
    /**
     * The tab constants are the values orderList sends as its view field. TAB_WAIT_FOR_TAKE reuses
     * the WAIT_PICKUP code of TAKE_STATUS_WAIT, so changing that server code affects both
     * constants.
     */
    public static final String TAB_WAIT_FOR_CONFIRM = "WAIT_CONFIRM";

    public static final String TAB_ALL = "ALL";
    /**
     * CANCELED is the same string that cancelOrder sends as guestOrderStateTypes.
     */
    public static final String TAB_CANCEL = "CANCELED";

    public static final String TAB_TAKE_PART = "PART_PICKUP";
    public static final String TAB_TAKE_OVER = "ALREADY_PICKUP";

    /**
     * Paged list of customer leave orders for the given view, 20 per page.
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>>> orderList(String view, int page) {
        // The page number goes to the server as given, and the size always comes from
        // Config.PAGE_SIZE. The anonymous TypeToken subclass keeps the full nested generic type,
        // so Gson can build a PageDataEntity holding an ArrayList of CustomerLeaveOrderEntity. The
        // user id is read from UserManager at the moment this method is called.
        return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>>>builder()
                .url("/guestOrder/queryGuestOrderList")
                .addBody("view", view)
                .addBody("page", page)
                .addBody("size", Config.PAGE_SIZE)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>>>(){}.getType())
                .requestJson();
    }

    /**
     * Paged leave history of a product at a depot.
     */
    public static  Observable<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveHistoryEntity>>>> historyList(
            String depotCode,String productCode,int page) {
        // Uses the same paging fields as orderList, with the page from the caller and the size
        // from Config.PAGE_SIZE. Results are filtered by both depotCode and productCode.
        return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveHistoryEntity>>>>builder()
                .url("/guestOrder/findByDepotAndProduct")
                .addBody("depotCode",depotCode)
                .addBody("productCode",productCode)
                .addBody("size", Config.PAGE_SIZE)
                .addBody("page", page)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<CustomerLeaveHistoryEntity>>>>(){}.getType())
                .requestJson();
    }

    /**
     * Depots and their products.
     */
    public static  Observable<ResponseJson<CustomerLeaveDepotProductEntity>> getDepotProductList() {
        // No body fields are added, so the user id is the only value that identifies this request.
        return RequestBuilder.<ResponseJson<CustomerLeaveDepotProductEntity>>builder()
                .url("/guestOrder/getDepotAndProduct")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CustomerLeaveDepotProductEntity>>(){}.getType())
                .requestJson();
    }


    /**
     * Preview of the first pickup; consigneeId is empty when no address is given.
     */
    public static  Observable<ResponseJson<CustomerLeavePreviewEntity>> takeGoodsPreview(String guestOrderCode,AddressEntity addressEntity) {
        // addressEntity.id is read only when the address is non-null, so callers may pass null.
        return RequestBuilder.<ResponseJson<CustomerLeavePreviewEntity>>builder()
                .url("/guestOrder/firstPickupOrder")
                .addBody("guestOrderCode",guestOrderCode)
                .addBody("consigneeId",addressEntity!=null?addressEntity.id:"")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CustomerLeavePreviewEntity>>(){}.getType())
                .requestJson();
    }

    /**
     * Order detail.
     */
    public static  Observable<ResponseJson<CustomerLeaveOrderDetailEntity>> orderDetail(String guestOrderCode) {
        // Fetches a single order by its code and parses it as the detail entity, not the list
        // entity that orderList returns.
        return RequestBuilder.<ResponseJson<CustomerLeaveOrderDetailEntity>>builder()
                .url("/guestOrder/queryByGuestOrderCode")
                .addBody("guestOrderCode",guestOrderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CustomerLeaveOrderDetailEntity>>(){}.getType())
                .requestJson();
    }

    /**
     * Confirms the order (state CONFIRM).
     */
    public static  Observable<ResponseJson<Object>> confirmOrder(String guestOrderCode) {
        // confirmOrder and cancelOrder post to the same confirmGuestOrder endpoint. Only the
        // guestOrderStateTypes value (CONFIRM or CANCELED) tells the two actions apart, so both
        // methods must change together if the endpoint changes.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/guestOrder/confirmGuestOrder")
                .addBody("guestOrderCode",guestOrderCode)
                .addBody("guestOrderStateTypes","CONFIRM")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>(){}.getType())
                .requestJson();
    }

    /**
     * Cancels an order through the confirm endpoint by sending CANCELED as the state, which is the
     * same code as TAB_CANCEL. The reply payload is parsed as a generic Object.
     */
    public static  Observable<ResponseJson<Object>> cancelOrder(String guestOrderCode) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/guestOrder/confirmGuestOrder")
                .addBody("guestOrderCode",guestOrderCode)
                .addBody("guestOrderStateTypes","CANCELED")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>(){}.getType())
                .requestJson();
    }

    /**
     * Creates a pickup order; the map is sent as the JSON body.
     */
    public static  Observable<ResponseJson<CustomerLeavePreviewEntity>> createOrder(Map<String, Object> map) {
        // The other calls add individual fields, but here the body is one JSON string that
        // GsonUtil.toPrettyJson builds from the whole map. The map's keys must therefore be
        // exactly the field names the server reads. The reply is parsed as a preview entity, the
        // same type that takeGoodsPreview returns.
        return RequestBuilder.<ResponseJson<CustomerLeavePreviewEntity>>builder()
                .url("/guestOrder/createPickupOrder")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CustomerLeavePreviewEntity>>(){}.getType())
                .requestJson()
                .map(responseJson -> {
                    responseJson.isOk();
                    return responseJson;
                });
    }


    /**
     * Guest protocol.
     */
    public static Observable<ResponseJson<CustomerLeaveProtocalEntity>> customerProtocol() {
        // Uses GET, as agreeCustomerProtocol does, while every order call above uses POST.
        return RequestBuilder.<ResponseJson<CustomerLeaveProtocalEntity>>builder()
                .url("/guestOrder/getGuestProtocol")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<CustomerLeaveProtocalEntity>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<Object>> agreeCustomerProtocol() {
        // Records agreement without adding any body fields, and parses the reply as a plain
        // Object.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/guestOrder/agreeGuestProtocol")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
