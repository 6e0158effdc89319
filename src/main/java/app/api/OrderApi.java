/*
 * Builds the app's order, payment, preview, after-sale and review requests as static methods that
 * each return an RxJava Observable of a typed ResponseJson. Each method runs one RequestBuilder
 * chain: endpoint path, fields or a pre-serialized JSON body, usually the current user id from
 * UserManager, HTTP method, and a Gson TypeToken for parsing, then requestJson(). Some chains add
 * a map step with a shared singleton function that sees each parsed response before subscribers
 * do. OrderPaidCheck is one of these and posts OrderChangedEvent when a payment is reported paid;
 * handleResponse posts the same event for any ok response.
 */
package app.api;

import com.biz.http.RequestBuilder;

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
import com.biz.model.entity.order.OrderComposePaymentEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.order.OrderPayStatusEntity;
import com.biz.model.entity.order.OrderRefundEntity;
import com.biz.model.entity.preview.PreviewEntity;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.model.entity.preview.ShopPreviewEntity;
import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.model.entity.product.ProductBuyNowReqEntity;
import com.biz.util.GsonUtil;
import com.biz.util.ListUtils;
import com.biz.util.PasswordEncryptor;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; user id, depot, shop flag and location are read from UserManager each time a
 * request is built, so a later change affects only requests built afterwards.
 */
public class OrderApi {

    // 下单、售后成功后通知订单状态变化
    static ResponseJson handleResponse(ResponseJson json) {
        // Only a successful response triggers the broadcast; a failed one passes through
        // untouched, so subscribers still see its error.
        if (json.isOk()) {
            EventBus.getDefault().post(new OrderChangedEvent());
        }
        // Returns the same object, so it can serve as a map step without changing the stream's
        // value.
        return json;
    }

    /**
     * 根据订单编号查询订单接口
     */
    public static Observable<ResponseJson<OrderEntity>> findOrderByCode(String orderCode) {
        // The order code goes in the POST body with the user id; the anonymous TypeToken keeps the
        // full generic type, so Gson fills data as an OrderEntity rather than a generic map.
        return RequestBuilder.<ResponseJson<OrderEntity>>builder()
                .url("/order/findByOrderCode")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 获取某种状态的订单列表
     *
     * @param view  根据状态用于筛选查看
     * @param page  第几页
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>> queryOrderList(String view, int page) {
        // Page size is fixed at 20 and page is sent as given with no bounds check; the nested
        // TypeToken lets Gson parse data as a PageDataEntity whose list holds OrderEntity items.
        return RequestBuilder
                .<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>>builder()
                .url("/order/queryOrderListInFront")
                .addBody("view", view)
                .addBody("page", page)
                .addBody("size", 20)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<OrderEntity>>>>() {}.getType())
                .requestJson();
    }

    /**
     * 订单支付
     *
     * @param orderCode     订单编码
     * @param paymentType   支付类型
     */
    public static Observable<ResponseJson<OrderPayEntity>> payOrder(String orderCode, String paymentType, boolean summaryOrder) {
        // channel is always APP and no amount is sent, unlike payOrderV3; per that method's note,
        // summaryOrder false means a single order and true a combined payment.
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("/order/pay")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("paymentType", paymentType)
                .addBody("summaryOrder", summaryOrder)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 订单支付
     *
     * @param orderCode     订单编码
     * @param paymentType   支付类型
     * @param payInAmount   支付金额
     * @param summaryOrder  summaryOrder为false是单笔支付，为true是合单支付
     */
    public static Observable<ResponseJson<OrderPayEntity>> payOrderV3(String orderCode,
                                                               String paymentType,
                                                               long payInAmount,
                                                               boolean summaryOrder) {
        // Same fields as payOrder plus payInAmount, a long sent as given with no unit conversion
        // or check here, against the v3 pay path.
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("order/v3/pay")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("paymentType", paymentType)
                .addBody("summaryOrder", summaryOrder)
                .addBody("payInAmount", payInAmount)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 订单支付
     *
     * @param orderCode     订单编码
     * @param paymentType   支付类型
     * @param tradePwd      交易密码
     */
    public static Observable<ResponseJson<OrderPayEntity>> payOrderWithTradePwd(String orderCode, String paymentType, String tradePwd, boolean summaryOrder) {
        // Same path as payOrder plus tradePwd. For paymentType WALLET the password is MD5-hashed
        // by PasswordEncryptor before sending; any other type sends it as given. The
        // constant-first equals is null-safe and case-sensitive, so a null or lowercase wallet
        // type takes the unhashed branch.
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("/order/pay")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("paymentType", paymentType)
                .addBody("tradePwd", "WALLET".equals(paymentType)?
                        PasswordEncryptor.md5(tradePwd):tradePwd)
                .addBody("summaryOrder", summaryOrder)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 获取订单预览
     */
    public static Observable<ResponseJson<PreviewEntity>> settlePreview(Map<String, Object> properties) {
        // The whole map is serialized by GsonUtil into one JSON string used as the body, so the
        // map's keys become the request fields and the caller owns their names.
        return RequestBuilder
                .<ResponseJson<PreviewEntity>>builder()
                .url("/order/settlement")
                .addBody(GsonUtil.toPrettyJson(properties))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PreviewEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 秒杀创建订单
     */
    public static Observable<ResponseJson<ShopPreviewCreateOrderEntity>> createPromotionOrder(Map<String, Object> properties) {
        // Map body as in settlePreview; the parsed response then passes through
        // ProductRefreshCallback.INSTANCE, and what that returns is what subscribers receive.
        return RequestBuilder
                .<ResponseJson<ShopPreviewCreateOrderEntity>>builder()
                .url("/mallOrder/createPromotionOrder")
                .addBody(GsonUtil.toPrettyJson(properties))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewCreateOrderEntity>>() {}.getType())
                .requestJson()
                .map(ProductRefreshCallback.INSTANCE);
    }

    /**
     * 获取秒杀preview信息
     * 秒杀首次预览
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> promotionFirstSettlement(String productCode, long promotionId, String promotionType, int quantity) {
        // Fields are built from scalars rather than a map: scale is fixed to SINGLE, quantity goes
        // out as seckillQuantity, and depotCode is an empty string when UserManager has no depot.
        return RequestBuilder
                .<ResponseJson<ShopPreviewEntity>>builder()
                .url("/mallOrder/promotionFirstSettlement")
                .addBody("productCode", productCode)
                .addBody("promotionId", promotionId)
                .addBody("promotionType", promotionType)
                .addBody("scale", "SINGLE")
                .addBody("seckillQuantity", quantity)
                .addBody("depotCode", UserManager.getInstance().getDepot()==null?"":UserManager.getInstance().getDepot().depotCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 获取秒杀preview信息
     * 秒杀预览刷新
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> refreshPromotionSettlement(Map<String, Object> properties) {
        // Unlike promotionFirstSettlement, no depot or scale field is added here; every field
        // comes from the caller's map.
        return RequestBuilder
                .<ResponseJson<ShopPreviewEntity>>builder()
                .url("/mallOrder/refreshPromotionSettlement")
                .addBody(GsonUtil.toPrettyJson(properties))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {}.getType())
                .requestJson();
    }



    /**
     * 查询订单支付结果
     * @param orderCode      订单编号
     */
    public static Observable<ResponseJson<OrderPayStatusEntity>> queryOrderPayState(String orderCode, boolean summaryOrder) {
        // The parsed response goes through OrderPaidCheck.INSTANCE, which posts OrderChangedEvent
        // when the response is ok and paid is true, then returns it unchanged; each call that
        // comes back paid posts the event again.
        return RequestBuilder
                .<ResponseJson<OrderPayStatusEntity>>builder()
                .url("/order/orderPayState")
                .addBody("channel", "APP")
                .addBody("orderCode", orderCode)
                .addBody("summaryOrder", summaryOrder)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayStatusEntity>>(){}.getType())
                .requestJson()
                .map(OrderPaidCheck.INSTANCE);
    }

    /**
     * 根据订单号查询退货单
     */
    public static Observable<ResponseJson<OrderRefundEntity>> queryReturnOrderByOrderCode(String orderCode) {
        // Keyed by the order code rather than a return code, and parsed as OrderRefundEntity.
        return RequestBuilder.<ResponseJson<OrderRefundEntity>>builder()
                .url("/order/returnOrder/queryByOrderCode")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderRefundEntity>>(){}.getType())
                .requestJson();
    }


    /**
     * 保存发票信息
     */
    public static Observable<ResponseJson<Object>> saveInvoice(String invoiceEntity) {
        // invoiceEntity goes to the same single-string addBody overload that other methods feed
        // with Gson output, so it must already be the complete serialized body.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/users/invoice/invoiceSave")
                .userId(UserManager.getInstance().getUserId())
                .addBody(invoiceEntity)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }

    /**
     * 生成订单
     */
    public static Observable<ResponseJson<ShopPreviewCreateOrderEntity>> createOrder(Map<String, Object> properties) {
        // Map body as in settlePreview; the result passes through ApiResponseFilter.INSTANCE,
        // whose return value replaces the parsed response in the stream.
        return RequestBuilder
                .<ResponseJson<ShopPreviewCreateOrderEntity>>builder()
                .url("/mallOrder/createOrder")
                .addBody(GsonUtil.toPrettyJson(properties))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewCreateOrderEntity>>() {}.getType())
                .requestJson()
                .map(ApiResponseFilter.INSTANCE);
    }


    /**
     * 获取订单首次预览
     * 订单首次预览
     *
     * @param isSplitOrder 是否拆单
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> firstSettlement(boolean isSplitOrder, boolean isBuyNow, ProductBuyNowEntity productBuyNowRequest, boolean isPreSell) {
        // Uses the raw builder type so optional fields can be added before the chain is finished.
        // cartModel is PRE_SELL when isPreSell, else MALL for a shop user, else FAST; for example,
        // isPreSell false with isShop() true gives MALL. currentDepot is the inverse of isShop(),
        // and orderFlag is always 1.
        RequestBuilder request = RequestBuilder.builder()
                .url("/mallOrder/firstSettlement")
                .addBody("cartModel", isPreSell ? "PRE_SELL" : (UserManager.getInstance().isShop() ? "MALL" : "FAST"))
                .addBody("currentDepot", !UserManager.getInstance().isShop())
                .addBody("settleType", isSplitOrder ? "SPLIT" : "NOT_SPLIT")
                .addBody("orderFlag", 1);
        // Buy-now fields are added only when the flag is set and a product is given; a true flag
        // with a null product falls back to a normal settlement request.
        if (isBuyNow && productBuyNowRequest != null) {
            ProductBuyNowReqEntity buyNowReqEntity = new ProductBuyNowReqEntity();
            // A missing depot gives an empty depotCode, not an omitted one.
            buyNowReqEntity.depotCode = (UserManager.getInstance().getDepot()!=null?UserManager.getInstance().getDepot().depotCode:"");
            // The single product becomes a one-element items list.
            buyNowReqEntity.items = ListUtils.listOf(productBuyNowRequest);
            request.addBody("isBuyNow",true);
            // The entity is passed as an object value under mallStoreOrder, not pre-serialized
            // like the map-based bodies.
            request.addBody("mallStoreOrder", buyNowReqEntity);
        }
        // User id, POST and the ShopPreviewEntity type are applied after the conditional fields,
        // so both branches share them.
        return request
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 获取订单某次预览
     */
    public static Observable<ResponseJson<ShopPreviewEntity>> settleMallOrder(Map<String, Object> properties) {
        // Map body as in settlePreview, but sent to the mallOrder settlement path and parsed as
        // ShopPreviewEntity.
        return RequestBuilder
                .<ResponseJson<ShopPreviewEntity>>builder()
                .url("/mallOrder/settlement")
                .addBody(GsonUtil.toPrettyJson(properties))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShopPreviewEntity>>() {}.getType())
                .requestJson();
    }


    /**
     * 修改接收号码
     *
     * @param orderCode 订单编号
     */
    public static Observable<ResponseJson<Object>> updateSubscriptionPhoneNoB(String orderCode, String secretNo, String subsId, String phoneNoB) {
        // Sends only the four given fields; unlike most methods here, it does not call userId().
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .url("/order/updateSubscriptionPhoneNoB")
                .addBody("orderCode", orderCode)
                .addBody("secretNo", secretNo)
                .addBody("subsId", subsId)
                .addBody("phoneNoB", phoneNoB)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }

    /**
     * 添加物流信息
     */
    public static Observable<ResponseJson<Object>> addLogisticsInfo(
            String returnCode
            , String expressName
            , String expressNo
            , String description
            , List<String> expressUserImages) {
        // The returnCode argument goes out under the field name orderCode, expressNo as
        // expressNumber and description as expressDescription; the image list is added as a list
        // value.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/returnOrder/addLogisticsInfo")
                .addBody("orderCode", returnCode)
                .addBody("expressName", expressName)
                .addBody("expressNumber", expressNo)
                .addBody("expressDescription", description)
                .addBody("expressUserImages", expressUserImages)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }

    /**
     * 申请售后/退货
     */
    public static Observable<ResponseJson<Object>> applyReturnOrder(Map<String, Object> map) {
        // Map body as in settlePreview; the response then passes through
        // ProductLoadCallback.INSTANCE before reaching subscribers.
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .url("/order/returnOrder/applyReturnOrder")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson()
                .map(ProductLoadCallback.INSTANCE);
    }

    /**
     * 根据订单号查询申请的售后单
     */
    public static Observable<ResponseJson<OrderApplyRefundEntity>> queryApplyRefundByOrderCode(String orderCode) {
        // Targets the after-sale query path and parses OrderApplyRefundEntity, while
        // queryReturnOrderByOrderCode uses a different path and OrderRefundEntity.
        return RequestBuilder
                .<ResponseJson<OrderApplyRefundEntity>>builder()
                .url("/order/returnOrder/queryByOrderCode4AfterSale")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderApplyRefundEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 获取取消订单原因
     */
    public static Observable<ResponseJson<ArrayList<String>>> findCancelOrderCause() {
        // Takes no arguments and sends no user id; data is a plain list of strings, one of which
        // can be passed to cancelOrder as cause.
        return RequestBuilder
                .<ResponseJson<ArrayList<String>>>builder()
                .url("/order/findCancelOrderCause")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<String>>>() {}.getType())
                .requestJson();
    }

    /**
     * 取消订单
     */
    public static Observable<ResponseJson<Object>> cancelOrder(String orderCode, String cause) {
        // No map step follows, so this method does not itself post OrderChangedEvent.
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .url("/order/cancelOrder")
                .addBody("orderCode", orderCode)
                .addBody("cause", cause)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }

    /**
     * 取消售后
     *
     * @param returnCode 售后单号
     */
    public static Observable<ResponseJson<Object>> cancelReturnOrder(String returnCode) {
        // Keyed by the return code, not the order code; the response is mapped through
        // ProductUpdateCallback.INSTANCE.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/order/returnOrder/cancelReturnOrder")
                .addBody("returnCode", returnCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson()
                .map(ProductUpdateCallback.INSTANCE);
    }

    /**
     * 订单评价
     *
     * @param orderCode     订单编号
     * @param productEvaluations 商品评价列表
     * @param comprehensiveEvaluations 综合评价
     * @param isEvaluationDelivery         是否评价派送
     */
    public static Observable<ResponseJson<Object>> evaluateOrder(
            String orderCode,
            OrderCommentOverallEntity comprehensiveEvaluations,
            List<OrderCommentProductEntity> productEvaluations,
            boolean isEvaluationDelivery)
    {
        // isSingleQrCode is always true. The product list and the overall evaluation are each
        // optional: a null argument leaves that field out instead of sending null.
        RequestBuilder request = RequestBuilder.builder()
                .url("/order/evaluate")
                .addBody("orderCode", orderCode)
                .addBody("isSingleQrCode", true)
                .addBody("isEvaluationDelivery", isEvaluationDelivery);

        if (productEvaluations != null) {
            // Only null is checked, so an empty list is still sent.
            request.addBody("productEvaluations", productEvaluations);
        }

        if (comprehensiveEvaluations != null) {
            // The comprehensiveEvaluations argument goes out under the singular field name
            // comprehensiveEvaluation.
            request.addBody("comprehensiveEvaluation", comprehensiveEvaluations);
            // evaluationType is copied from the overall entity to the top level, so it is present
            // only when an overall evaluation is given.
            request.addBody("evaluationType",comprehensiveEvaluations.evaluationType);
        }

        // Applied after the optional fields, so the tail is the same whichever fields were added.
        return request.userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }

    /**
     * 商品评价
     *
     * @param orderCode        订单编号
     * @param productCode      商品编号
     * @param content          评论内容
     * @param images           图片列表
     * @param score            评分
     */
    public static Observable<ResponseJson<OrderCommentEntity>> evaluateProduct(
            String orderCode, String productCode,String content, List<String> images,int score) {
        // score is an int sent without range checking, and images is sent as the given list; the
        // response parses as OrderCommentEntity.
        return RequestBuilder.<ResponseJson<OrderCommentEntity>>builder()
                .url("/order/product")
                .addBody("content", content)
                .addBody("images", images)
                .addBody("orderCode", orderCode)
                .addBody("productCode", productCode)
                .addBody("score", score)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderCommentEntity>>(){}.getType())
                .requestJson();
    }


    /**
     * 确认收货
     */
    public static Observable<ResponseJson<ConformDeliveryEntity>> confirmReceipt(String orderCode) {
        // No map step follows, so confirming receipt does not post OrderChangedEvent from here;
        // data parses as ConformDeliveryEntity.
        return RequestBuilder.<ResponseJson<ConformDeliveryEntity>>builder()
                .url("/order/confirmReceipt")
                .addBody("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ConformDeliveryEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 创建订单
     */
    public static Observable<ResponseJson<PreviewEntity>> createPreviewOrder(Map<String, Object> properties) {
        // Creates on the order path rather than mallOrder, parses PreviewEntity, and maps the
        // result through ProductSyncCallback.INSTANCE.
        return RequestBuilder
                .<ResponseJson<PreviewEntity>>builder()
                .url("/order/create")
                .addBody(GsonUtil.toPrettyJson(properties))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PreviewEntity>>() {}.getType())
                .requestJson()
                .map(ProductSyncCallback.INSTANCE);
    }

    /**
     * 删除订单
     */
    public static Observable<ResponseJson<Object>> deleteOrder(String orderCode) {
        // A GET request: orderCode goes through addPublicPara instead of a body field.
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .url("/order/deleteOrder")
                .addPublicPara("orderCode",orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }




    /**
     * 查询评论标签列表
     */
    public static Observable<ResponseJson<List<OrderCommentDataEntity>>> findEvaluationLabelList(String evaluationType) {
        // Sends no user id; the request carries only evaluationType, which evaluateOrder also
        // reads from the overall entity.
        return RequestBuilder
                .<ResponseJson<List<OrderCommentDataEntity>>>builder()
                .url("/order/findEvaluationLabelList")
                .addBody("evaluationType", evaluationType)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<OrderCommentDataEntity>>>() {}.getType())
                .requestJson();
    }

    /**
     * 查询支付信息
     * 选中订单后返回对应的支付列表
     */
    public static Observable<ResponseJson<OrderComposePaymentEntity>> findPaymentType(String orderCodeS) {
        // A GET to the v3 path where the user id is added as a public parameter named userId
        // instead of through userId(); orderCodeS is sent as orderCode.
        return RequestBuilder
                .<ResponseJson<OrderComposePaymentEntity>>builder()
                .url("/order/v3/findPaymentType")
                .addPublicPara("orderCode", orderCodeS)
                .addPublicPara("userId", UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<OrderComposePaymentEntity>>() {}.getType())
                .requestJson();
    }



    /**
     * 根据当前位置获取收货地址
     */
    public static Observable<ResponseJson<AddressEntity>> getUserNearAddress() {
        // Latitude and longitude are read from UserManager at build time and sent as lat and lon.
        return RequestBuilder
                .<ResponseJson<AddressEntity>>builder()
                .url("/users/address/new/getUserNearAddress")
                .addBody("lat", UserManager.getInstance().getLatitude())
                .addBody("lon", UserManager.getInstance().getLongitude())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AddressEntity>>() {}.getType())
                .requestJson();
    }



    /**
     * 秒杀获取可用仓库
     */
    public static Observable<ResponseJson<List<DepotEntity>>> findSecondKillDepot(String skillqCode) {
        // A GET that sends skillqCode as productCode; data parses as a list of DepotEntity.
        return RequestBuilder
                .<ResponseJson<List<DepotEntity>>>builder()
                .url("/order/secondKillDepot")
                .addPublicPara("productCode",skillqCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<DepotEntity>>>() {}.getType())
                .requestJson();
    }


    /**
     * 根据用户编号查询待评价商品数量接口
     */
    public static Observable<ResponseJson<Integer>> getWaitingCommentsNum() {
        // Only the user id identifies the request; data is a boxed Integer, which Gson leaves null
        // when the field is absent.
        return RequestBuilder
                .<ResponseJson<Integer>>builder()
                .url("/order/getWaitingCommentsNum")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Integer>>() {}.getType())
                .requestJson();
    }

    /**
     * 根据订单号获取订单支持的支付方式
     */
    public static Observable<ResponseJson<List<OrderEntity>>> getSupportPaymentsByOrderCode(String orderCode) {
        // summaryOrder is fixed to false, so this asks only about a single order; data parses as a
        // list of OrderEntity.
        return RequestBuilder
                .<ResponseJson<List<OrderEntity>>>builder()
                .url("/order/getSupportPaymentsByOrderCode")
                .addBody("orderCode", orderCode)
                .addBody("summaryOrder", false)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<OrderEntity>>>() {}.getType())
                .requestJson();
    }


    /**
     * 根据用户编号查询待开票订单接口
     */
    public static Observable<ResponseJson<List<OrderEntity>>> getInvoiceOrder() {
        // A GET with no parameter besides the user id, on the same invoice path prefix as
        // saveInvoice.
        return RequestBuilder
                .<ResponseJson<List<OrderEntity>>>builder()
                .url("/users/invoice/getInvoiceOrder")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<OrderEntity>>>() {}.getType())
                .requestJson();
    }


    /**
     * 根据订单编号查询订单评价接口
     */
    public static Observable<ResponseJson<OrderCommentEntity>> getOrderEvaluationByOrderCode(String orderCode) {
        // A GET keyed by orderCode as a public parameter; data parses as OrderCommentEntity, the
        // type evaluateProduct also returns.
        return RequestBuilder
                .<ResponseJson<OrderCommentEntity>>builder()
                .url("/order/getOrderEvalutionByOrderCode")
                .addPublicPara("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<OrderCommentEntity>>() {}.getType())
                .requestJson();
    }


    /**
     * 根据订单号获取订单的派送信息
     */
    public static Observable<ResponseJson<OrderEntity>> getDeliveryByOrderCode(String orderCode) {
        // orderCode goes through addPublicPara while the method is POST, unlike findOrderByCode,
        // which sends it as a body field.
        return RequestBuilder
                .<ResponseJson<OrderEntity>>builder()
                .url("/order/getDeliveryByOrderCode")
                .addPublicPara("orderCode", orderCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderEntity>>() {}.getType())
                .requestJson();
    }
}
