/*
 * Builds and sends every order-related HTTP request for the app, each as a static method that
 * configures a fresh RequestBuilder and returns the Rx Observable from requestJson, parsed into a
 * typed ResponseJson. Almost every request carries the current user id from UserManager, and a few
 * also read the user's depot, shop flag or coordinates from it, so results depend on that shared
 * session state at call time. Settlement, order creation, refund and payment calls take their body
 * either as named fields or as a caller-built map serialized whole by GsonUtil. Calls that create
 * orders, apply for or cancel a refund, or find an order paid pass the response through a map step
 * that posts OrderChangedEvent on the default EventBus. No call order is enforced here, since each
 * request is built only from its arguments and current UserManager state.
 */
package com.biz.model;

import app.api.UserManager;

import com.biz.event.OrderChangedEvent;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.order.ConformDeliveryEntity;
import com.biz.model.entity.order.OrderApplyRefundEntity;
import com.biz.model.entity.order.OrderCommentDataEntity;
import com.biz.model.entity.order.OrderCommentEntity;
import com.biz.model.entity.order.OrderCommentOverallEntity;
import com.biz.model.entity.order.OrderCommentProductEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.order.OrderPayStatusEntity;
import com.biz.model.entity.order.OrderRefundEntity;
import com.biz.model.entity.preview.PreviewEntity;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.model.entity.preview.ShopPreviewEntity;
import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.model.entity.product.ProductBuyNowReqEntity;
import com.biz.http.RequestBuilder;
import com.biz.util.GsonUtil;
import com.biz.util.ListUtils;
import com.biz.util.PasswordEncryptor;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Holds no instance state: every method is static and builds its own RequestBuilder, so calls
 * share nothing but the UserManager singleton and the EventBus.
 */
public class OrderModel {

    /**
     * These six values are the list views that callers pass as the type argument of orderList,
     * which sends it unchanged as the "view" field.
     */
    public static final String ORDER_LIST_TYPE_ALL = "ALL";
    public static final String ORDER_LIST_TYPE_WAITING_COMMENTS = "WAITING_COMMENTS";
    public static final String ORDER_LIST_TYPE_WAIT_DELIVERY = "WAIT_DELIVERY";
    public static final String ORDER_LIST_TYPE_WAIT_PAY = "WAIT_PAY";
    public static final String ORDER_LIST_TYPE_WAIT_RECEIVE = "WAIT_RECEIVE";
    public static final String ORDER_LIST_TYPE_AFTER_SALE = "AFTER_SALE";

    public static Observable<ResponseJson<PreviewEntity>> preview(Map<String, Object> map) {
        // The caller's map is turned into pretty JSON and sent as the entire body, so its keys
        // must already be the server's field names; the anonymous TypeToken subclass keeps the
        // full generic type so Gson can parse the nested ResponseJson<PreviewEntity>.
        return RequestBuilder.<ResponseJson<PreviewEntity>>builder()
                .url("/order/settlement")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PreviewEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Sends the first mall settlement with fields derived from flags rather than a map: for
     * example, isPreSell false and a shop user gives cartModel "MALL" and currentDepot false,
     * while a non-shop user gives "FAST" and true; hasNullInventoryProducts true picks settleType
     * "SPLIT".
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> shopFirstPreview(boolean hasNullInventoryProducts, boolean isNowBuy, ProductBuyNowEntity nowBuyProduct, boolean isPreSell) {

        // Pre-sell takes priority, so the shop check is skipped entirely when isPreSell is true.
        String type;
        if (isPreSell) {
            type = "PRE_SELL";
        } else {
            type = UserManager.getInstance().isShop() ? "MALL" : "FAST";
        }

        // The raw, untyped builder is used here because fields are added conditionally before the
        // request is finished; orderFlag is always sent as 1.
        RequestBuilder request = RequestBuilder.builder()
                .url("/mallOrder/firstSettlement")
                .addBody("cartModel", type)
                .addBody("currentDepot", !UserManager.getInstance().isShop())
                .addBody("settleType", hasNullInventoryProducts ? "SPLIT" : "NOT_SPLIT")
                .addBody("orderFlag", 1);
        // The buy-now block is added only when both the flag is set and a product is given; with
        // isNowBuy true but a null product the request goes out as a normal cart settlement.
        if (isNowBuy && nowBuyProduct != null) {
            ProductBuyNowReqEntity mallStoreOrder = new ProductBuyNowReqEntity();
            // Falls back to an empty depot code when the user has no depot, so the buy-now body is
            // still sent rather than failing on a null depot.
            mallStoreOrder.depotCode = UserManager.getInstance().getDepot() != null ? UserManager.getInstance().getDepot().depotCode : "";
            // The single product is wrapped in a one-element list because the request entity
            // carries items as a list.
            mallStoreOrder.items = ListUtils.listOf(nowBuyProduct);

            // isBuyNow is present only in this branch; a cart settlement omits the key rather than
            // sending false.
            request.addBody("isBuyNow", true);
            request.addBody("mallStoreOrder", mallStoreOrder);
        }

        // The user id, method and result type are applied after the optional fields, so the return
        // type is the raw builder's Observable, cast to the declared generic type.
        return request.userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Re-runs mall settlement with a caller-built map, for example after the user changes options
     * on the settlement page; nothing is added beyond the user id.
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> shopPreview(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<ShopPreviewEntity>>builder()
                .url("/mallOrder/settlement")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Creates a mall order from the caller's map; unlike shopPreview, the response then passes
     * through a map step that notifies listeners.
     */
    public static Observable<ResponseJson<ShopPreviewCreateOrderEntity>> shopCreateOrder(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<ShopPreviewCreateOrderEntity>>builder()
                .url("/mallOrder/createOrder")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewCreateOrderEntity>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // The event is posted only when the server reports success, and the same
                    // response object is passed on unchanged, so subscribers see identical data
                    // whether or not the event fired.
                    if (json.isOk()) {
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    return json;
                });
    }

    /**
     * Creates a normal order and returns a PreviewEntity result, the same type as preview, rather
     * than a separate create-order entity.
     */
    public static Observable<ResponseJson<PreviewEntity>> createOrder(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<PreviewEntity>>builder()
                .url("/order/create")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PreviewEntity>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // Successful creation posts OrderChangedEvent before the subscriber receives
                    // the response, so order lists listening on the bus can refresh.
                    if (json.isOk()) {
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    return json;
                });
    }

    /**
     * Fetches one page of orders for a view; page is passed through as given and the size comes
     * from Config.PAGE_SIZE, so callers page by incrementing page only.
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>> orderList(String type, int page) {
        return RequestBuilder.<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>>builder()
                .url("/order/queryOrderListInFront")
                .addBody("view", type)
                .addBody("page", page)
                .addBody("size", Config.PAGE_SIZE)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Cancels an order with a free-text cause; no OrderChangedEvent is posted here, so callers
     * must refresh their own views.
     */
    public static Observable<ResponseJson<Object>> cancelOrder(String orderCode, String cause) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/cancelOrder")
                .addBody("orderCode", orderCode)
                .addBody("cause", cause)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Sends a GET with orderCode added through addPublicPara instead of a body field; no event is
     * posted after deletion.
     */
    public static Observable<ResponseJson<Object>> deleteOrder(String orderCode) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/deleteOrder")
                .addPublicPara("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Confirms receipt through the confirmReceipt endpoint and returns a ConformDeliveryEntity; it
     * does not post an order change event.
     */
    public static Observable<ResponseJson<ConformDeliveryEntity>> conformDelivery(String orderCode) {
        return RequestBuilder.<ResponseJson<ConformDeliveryEntity>>builder()
                .url("/order/confirmReceipt")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ConformDeliveryEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Loads a single order by code, sending the code in the POST body.
     */
    public static Observable<ResponseJson<OrderEntity>> orderDetail(String orderCode) {
        return RequestBuilder.<ResponseJson<OrderEntity>>builder()
                .url("/order/queryByOrderCode")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderEntity>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<OrderEntity>> orderDeliveryInfo(String orderCode) {
        // Unlike orderDetail, this POST carries orderCode through addPublicPara rather than
        // addBody, and parses the delivery reply into an OrderEntity.
        return RequestBuilder.<ResponseJson<OrderEntity>>builder()
                .url("/order/getDeliveryByOrderCode")
                .addPublicPara("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Reads the existing evaluation of an order via GET, with orderCode as a public parameter.
     */
    public static Observable<ResponseJson<OrderCommentEntity>> orderComment(String orderCode) {
        return RequestBuilder.<ResponseJson<OrderCommentEntity>>builder()
                .url("/order/getOrderEvalutionByOrderCode")
                .addPublicPara("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<OrderCommentEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Posts one product's review: content, image list, order and product codes, and an integer
     * score sent as given without range checks here.
     */
    public static Observable<ResponseJson<OrderCommentEntity>> commentProduct(String orderCode, String productCode, String content, List<String> images, int score) {
        return RequestBuilder.<ResponseJson<OrderCommentEntity>>builder()
                .url("/order/product")
                .addBody("content", content)
                .addBody("images", images)
                .addBody("orderCode", orderCode)
                .addBody("productCode", productCode)
                .addBody("score", score)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderCommentEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Rates the courier for an order; isGood is sent under the key "like" along with the score.
     */
    public static Observable<ResponseJson<Object>> commentDelivery(String orderCode, boolean isGood, int score) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/courier")
                .addBody("like", isGood)
                .addBody("orderCode", orderCode)
                .addBody("score", score)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Submits a combined evaluation; isSingleQrCode is always true, and the two evaluation parts
     * are optional and sent only when non-null.
     */
    public static Observable<ResponseJson<Object>> commentAll(String orderCode,
                                                              OrderCommentOverallEntity comprehensiveEvaluation,
                                                              List<OrderCommentProductEntity> productEvaluations,
                                                              boolean isEvaluationDelivery) {
        // The raw builder is used so fields can be added conditionally before the shared tail is
        // applied.
        RequestBuilder request = RequestBuilder.builder()
                .url("/order/evaluate")
                .addBody("orderCode", orderCode)
                .addBody("isSingleQrCode", true)
                .addBody("isEvaluationDelivery", isEvaluationDelivery);
        // A null product list omits the productEvaluations key; an empty list is still sent.
        if (productEvaluations != null) {
            request.addBody("productEvaluations", productEvaluations);
        }
        if (comprehensiveEvaluation != null) {
            request.addBody("comprehensiveEvaluation", comprehensiveEvaluation);
            // evaluationType is copied from the overall evaluation to the top level, so it is sent
            // only when comprehensiveEvaluation is present.
            request.addBody("evaluationType", comprehensiveEvaluation.evaluationType);
        }
        // The same tail as the typed methods: user id, POST, and a ResponseJson<Object> result.
        return request.userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Loads refund details by order code, not by a return code.
     */
    public static Observable<ResponseJson<OrderRefundEntity>> refundDetail(String orderCode) {
        return RequestBuilder.<ResponseJson<OrderRefundEntity>>builder()
                .url("/order/returnOrder/queryByOrderCode")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderRefundEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Reports the return shipment for an order; the image list is sent under the key
     * expressUserImages.
     */
    public static Observable<ResponseJson<Object>> addLogisticsInfo(String orderCode,
                                                                    String expressName,
                                                                    String expressNumber,
                                                                    String expressDescription,
                                                                    List<String> imagesList) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/returnOrder/addLogisticsInfo")
                .addBody("orderCode", orderCode)
                .addBody("expressName", expressName)
                .addBody("expressNumber", expressNumber)
                .addBody("expressDescription", expressDescription)
                .addBody("expressUserImages", imagesList)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Loads the data used to apply for after-sale service on an order, from a different endpoint
     * than refundDetail.
     */
    public static Observable<ResponseJson<OrderApplyRefundEntity>> applyRefundDetail(String orderCode) {

        return RequestBuilder.<ResponseJson<OrderApplyRefundEntity>>builder()
                .url("/order/returnOrder/queryByOrderCode4AfterSale")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderApplyRefundEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Submits a refund application from a caller-built map and posts OrderChangedEvent when the
     * server accepts it.
     */
    public static Observable<ResponseJson<Object>> applyRefund(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/returnOrder/applyReturnOrder")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // The event only fires on an ok response; a rejected application leaves
                    // listeners untouched.
                    if (json.isOk()) {
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    return json;
                });
    }

    /**
     * Cancels a refund identified by returnCode, the return record's code, rather than by order
     * code.
     */
    public static Observable<ResponseJson<Object>> cancelRefund(String returnCode) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/returnOrder/cancelReturnOrder")
                .addBody("returnCode", returnCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // Success posts OrderChangedEvent so order views can update after the refund
                    // is withdrawn.
                    if (json.isOk()) {
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    return json;
                });
    }

    /**
     * Requests payment data for an order; channel is always "APP", and summaryOrder is passed
     * through to the server.
     */
    public static Observable<ResponseJson<OrderPayEntity>> pay(String orderCode, String type, boolean summaryOrder) {
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("/order/pay")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("paymentType", type)
                .addBody("summaryOrder", summaryOrder)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Same endpoint as pay, with an extra trade password for payment types that need one.
     */
    public static Observable<ResponseJson<OrderPayEntity>> payWallet(String orderCode, String type, String tradePwd, boolean summaryOrder) {
        // Only the "WALLET" type has its password hashed with MD5 before sending; any other type
        // sends tradePwd as given, and a null type simply takes the non-wallet branch because
        // equals is called on the literal.
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("/order/pay")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("paymentType", type)
                .addBody("tradePwd", "WALLET".equals(type) ? PasswordEncryptor.md5(tradePwd) : tradePwd)
                .addBody("summaryOrder", summaryOrder)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Polls the payment state of an order, with the same channel and summaryOrder fields as pay.
     */
    public static Observable<ResponseJson<OrderPayStatusEntity>> queryPayStatus(String orderCode, boolean summaryOrder) {
        return RequestBuilder.<ResponseJson<OrderPayStatusEntity>>builder()
                .url("/order/orderPayState")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("summaryOrder", summaryOrder)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayStatusEntity>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // Unlike the other event posts, this one also requires the parsed data to
                    // report paid, so an ok response for an unpaid order does not notify
                    // listeners.
                    if (json.isOk() && json.data.paid) {
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    return json;
                });
    }


    /**
     * Starts settlement for a single promotional product; scale is always "SINGLE" and
     * seckillQuantity is passed through.
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> promotionFirstPreview(
            String productId,
            long promotionId,
            String promotionType,
            int seckillQuantity) {

        // depotCode is sent as a fixed literal here, not read from UserManager as shopFirstPreview
        // does.
        return RequestBuilder.<ResponseJson<ShopPreviewEntity>>builder()
                .url("/mallOrder/promotionFirstSettlement")
                .addBody("productCode", productId)
                .addBody("promotionId", promotionId)
                .addBody("promotionType", promotionType)
                .addBody("scale", "SINGLE")
                .addBody("seckillQuantity", seckillQuantity)
                .addBody("depotCode", "7777")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Refreshes a promotion settlement from a caller-built map, mirroring shopPreview on the
     * promotion endpoint.
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> promotionPreview(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<ShopPreviewEntity>>builder()
                .url("/mallOrder/refreshPromotionSettlement")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Creates a promotion order from the caller's map and, like shopCreateOrder, parses the reply
     * into a ShopPreviewCreateOrderEntity.
     */
    public static Observable<ResponseJson<ShopPreviewCreateOrderEntity>> promotionCreateOrder(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<ShopPreviewCreateOrderEntity>>builder()
                .url("/mallOrder/createPromotionOrder")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewCreateOrderEntity>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // Posts OrderChangedEvent only on success and passes the response through
                    // unchanged.
                    if (json.isOk()) {
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    return json;
                });
    }

    /**
     * 获取可申请开票的订单list以及可申请发票的产品list
     */
    public static Observable<ResponseJson<List<OrderEntity>>> invoiceOrder() {
        // Sends a GET with no parameters other than the user id.
        return RequestBuilder.<ResponseJson<List<OrderEntity>>>builder()
                .url("/users/invoice/getInvoiceOrder")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<OrderEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 保存发票信息
     */
    public static Observable<ResponseJson<Object>> saveInvoice(String body) {
        // The body is a string the caller has already serialized, passed to addBody directly, so
        // no map conversion happens here.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/users/invoice/invoiceSave")
                .userId(UserManager.getInstance().getUserId())
                .addBody(body)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 根据位置解析地址
     */
    public static Observable<ResponseJson<AddressEntity>> getAddressByLatLon() {
        // Takes no arguments: the coordinates are read from UserManager when the request is built,
        // so they reflect the position stored at that moment.
        return RequestBuilder.<ResponseJson<AddressEntity>>builder()
                .url("/users/address/new/getUserNearAddress")
                .addBody("lat", UserManager.getInstance().getLatitude())
                .addBody("lon", UserManager.getInstance().getLongitude())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AddressEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 秒杀商品的仓库列表
     */
    public static Observable<ResponseJson<List<DepotEntity>>> getSeckillDepot(String productCode) {
        // productCode goes out as a public parameter on a GET.
        return RequestBuilder.<ResponseJson<List<DepotEntity>>>builder()
                .url("/order/secondKillDepot")
                .addPublicPara("productCode", productCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<DepotEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 根据地址、用户、电话号码选出正确地址id
     */
    public static Observable<ResponseJson<AddressEntity>> getConsigneeId(String addressName, String consigneeName, String mobile) {
        // Sends the name, consignee and mobile together with the user's current coordinates read
        // from UserManager.
        return RequestBuilder.<ResponseJson<AddressEntity>>builder()
                .url("/users/address/new/getMemberAddressByAddressName")
                .addBody("addressName", addressName)
                .addBody("consigneeName", consigneeName)
                .addBody("lat", UserManager.getInstance().getLatitude())
                .addBody("lon", UserManager.getInstance().getLongitude())
                .addBody("mobile", mobile)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AddressEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获得支持的支付类型
     */
    public static Observable<ResponseJson<List<OrderEntity>>> getsupportPayType(String orderCode) {
        // summaryOrder is always false here, unlike pay and queryPayStatus, which let the caller
        // choose it.
        return RequestBuilder.<ResponseJson<List<OrderEntity>>>builder()
                .url("/order/getSupportPaymentsByOrderCode")
                .addBody("orderCode", orderCode)
                .addBody("summaryOrder", false)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<OrderEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取取消订单的原因列表
     */
    public static Observable<ResponseJson<ArrayList<String>>> cancelCause() {
        // Sends no user id or body fields, so the list does not depend on the current session.
        return RequestBuilder.<ResponseJson<ArrayList<String>>>builder()
                .url("/order/findCancelOrderCause")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<String>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Returns a single integer count for the current user, sent with no body fields.
     */
    public static Observable<ResponseJson<Integer>> getWaitingCommentsNum() {
        return RequestBuilder.<ResponseJson<Integer>>builder()
                .url("/order/getWaitingCommentsNum")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Integer>>() {}.getType())
                .requestJson();
    }

    /**
     * Requests evaluation labels for a type with no user id attached.
     */
    public static Observable<ResponseJson<List<OrderCommentDataEntity>>> findEvaluationLabelList(String evaluationType) {
        return RequestBuilder.<ResponseJson<List<OrderCommentDataEntity>>>builder()
                .url("/order/findEvaluationLabelList")
                .addBody("evaluationType", evaluationType)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<OrderCommentDataEntity>>>() {}.getType())
                .requestJson();
    }

    /**
     * B端更改手机号码
     * @param orderCode 订单号
     * @param secretNo 主卡卡号
     * @param subsId 主副卡的身份标识
     * @param phoneNoB 副卡手机号
     */
    public static Observable<ResponseJson<Object>> updateSubscriptionPhoneNoB(String orderCode, String secretNo, String subsId, String phoneNoB) {
        // All four values are sent as body fields, and no user id is attached, unlike most
        // requests here.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/updateSubscriptionPhoneNoB")
                .addBody("orderCode", orderCode)
                .addBody("secretNo", secretNo)
                .addBody("subsId", subsId)
                .addBody("phoneNoB", phoneNoB)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }


}
