/*
 * Holds the state of an order-preview screen and turns it into settlement-preview and
 * order-creation requests. Cart lines come from the selected items of the normal cart (loadCart)
 * or from the server preview (resetFromPreview through setCartItems), and are kept as
 * productCode/quantity/scale maps in requestItems. refreshPreview and submitOrder both send the
 * body from buildSubmitParams, built from the current choices. Every preview reply or failure then
 * runs resetFromPreview, which replaces those choices with the ones from the last successful
 * preview. The UI reads the LiveData fields and getters, and a created order refreshes the cart
 * and starts payment through the PayViewModel base.
 */
package com.biz.ui.order.preview;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;
import app.api.DepotApi;
import app.api.OrderApi;
import app.api.UserManager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.OrderChangedEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartEntity;
import com.biz.model.entity.cart.CartGroupEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewEntity;
import com.biz.model.entity.preview.PreviewGiftsProductEntity;
import com.biz.model.entity.preview.PreviewOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewOrderEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.ui.cart.CartManager;
import com.biz.ui.order.PayViewModel;
import com.biz.util.DateUtils;
import com.biz.util.GsonUtil;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.MapUtils;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class PreviewViewModel extends PayViewModel {
    /**
     * Depot code sent when no fetch depot applies; it is re-read from the user's current depot, or
     * "" when there is none, each time the cart lines are rebuilt.
     */
    protected String               depotCode;
    /**
     * Item payload shared by both requests. loadCart treats its emptiness as the signal to re-read
     * the cart: while it holds any entry, the existing lines are kept as they are.
     */
    protected List<Map<String, Object>> requestItems = ListUtils.newArrayList();

    /**
     * Receives the empty-cart message from refreshPreview and submitOrder, while preview failures
     * go to previewErrorLiveData instead.
     */
    protected MutableLiveData<ErrorInfo>            toastLiveData        = new MutableLiveData<>();
    protected MutableLiveData<ErrorInfo>            previewErrorLiveData       = new MutableLiveData<>();
    /**
     * Posted true after every preview reply, successful or not, so the UI can stop loading and
     * rebind from the getters.
     */
    protected MutableLiveData<Object>               statusLiveData       = new MutableLiveData<>();
    protected MutableLiveData<AddressEntity>        addressLiveData      = new MutableLiveData<>();
    /**
     * Posted true only when the nearest depot found by queryDepots is the user's current depot.
     */
    protected MutableLiveData<Boolean>              balanceLiveData      = new MutableLiveData<>();
    /**
     * Receives the nearest depot when it differs from the user's current one.
     */
    protected MutableLiveData<DepotEntity>          depotLiveData        = new MutableLiveData<>();
    protected ArrayList<CartItemEntity>             cartItems            = ListUtils.newArrayList();
    protected int                                   cartQuantity         = 0;
    protected String                                cartTitle            = "";
    /**
     * Either the normal cart's total (loadCart) or the preview's storeOrder payableAmount
     * (setCartItems), whichever ran last.
     */
    protected long                                  totalPrice;
    private   long                                  payableAmount;
    private   long                                  discountPromotionMoneyTotal;
    private   long                                  discountCouponMoneyTotal;
    private   int                                   complimentaryQuantity;
    /**
     * A value of 0 means no time has been chosen, and submitOrder rejects a value of 0 or less
     * where a time is required.
     */
    private   long                                  reserveTime;
    private   long                                  fetchTime;
    /**
     * True when store delivery needs no explicit time. It is the inverse of the server's
     * selectedDelivery.isReserve and is sent back inverted as isReserve.
     */
    private   boolean                               reserveAvailable;
    private   boolean                               walletStatus = false;
    /**
     * Kept as the server's string, defaulting to "0" when the preview has no balance data.
     */
    private   String                                walletBalance;
    /**
     * Either "STORE_TRANSPORT" or "USER_TRANSPORT" selects the delivery branches below, and it is
     * null until a preview or setDeliverType supplies it.
     */
    private   String                                deliverType;
    private   String                                paymentWay;

    private   String                                remark;
    private   AddressEntity                         consignee;
    /**
     * Filled only by loadCart, with the product code of each selected cart item.
     */
    private   ArrayList<String>                     productCodes         = ListUtils.newArrayList();
    /**
     * Last successful preview. It is kept across failed previews so that resetFromPreview can
     * restore the selections from it.
     */
    private   PreviewEntity                         previewEntity;
    private   DepotEntity                           fetchDepot;//消费者自提站点
    private   DepotEntity                           depot;//配送站点
    private   PreviewOptionalDeliveryEntity         selectedDelivery;
    private   ArrayList<PreviewOptionalDeliveryEntity> optionalDeliveries;//可选配送方式列表
    private   PreviewPromotionEntity promotion;//已选中促销
    private   ArrayList<PreviewPromotionEntity>      optionalPromotions;//可选促销列表
    /**
     * Store order code from the preview, used when serialising the promotion. After creation it is
     * replaced by orderSummaryCode and passed to payByMethod.
     */
    private   String                                 orderCode;
    private   ArrayList<PreviewGiftsProductEntity>   optionalComplimentaryProducts;//可选赠品列表
    private   ArrayList<PreviewGiftsProductEntity>   selectedComplimentaryProducts;//已选赠品列表
    private   PreviewCouponEntity                    coupon;//已选优惠券
    private   ArrayList<PreviewCouponEntity>         coupons;//可选优惠券
    private   ArrayList<CartItemEntity>              optionalRaisePriceProducts;//可选加价换购商品
    private   ArrayList<CartItemEntity>              raisePriceProducts;//已选加价换购商品
    private   ArrayList<String>                      supportPaymentWays;
    private   FranchiserEntity                       franchiser;

    /**
     * Creates or fetches the view model through the fragment's initViewModel, using this class's
     * fully qualified name as the key.
     */
    public static PreviewViewModel obtain(BaseLiveDataFragment fragment) {
        String name = PreviewViewModel.class.getName();
        return (PreviewViewModel) fragment.initViewModel(PreviewViewModel.class, name, false);
    }

    public String getCartTitle() {
        return cartTitle;
    }

    public MutableLiveData<ErrorInfo> getToastLiveData() {
        return toastLiveData;
    }

    public FranchiserEntity getFranchiser() {
        return franchiser;
    }

    public void setFranchiser(FranchiserEntity franchiser) {
        this.franchiser = franchiser;
    }

    /**
     * Replaces the lines that loadCart built with the preview's order lines. A null or empty list
     * leaves both lists empty, so the next loadCart re-reads the cart. The quantity and price come
     * from the preview rather than being summed from the lines.
     */
    private void setCartItems(ArrayList<CartItemEntity> cartItems, int quantity, String cartTitle, long price) {
        cartQuantity = quantity;
        this.cartItems.clear();
        requestItems.clear();
        depotCode = UserManager.getInstance().getDepot() == null ? "" : UserManager.getInstance().getDepot().depotCode;
        this.cartTitle = cartTitle;
        totalPrice = price;
        if (cartItems != null && cartItems.size() != 0) {
            for (CartItemEntity itemEntity : cartItems) {
                Map<String, Object> submit = MapUtils.newHashMap();
                submit.put("productCode", itemEntity.productCode);
                submit.put("quantity", itemEntity.quantity);
                submit.put("scale", itemEntity.scale);
                this.cartItems.add(itemEntity);
                requestItems.add(submit);
            }
        }

    }

    /**
     * First clears every selection to its default, then copies the selections from the preview
     * only when it has a storeOrder. Any choice made locally since that preview is therefore
     * dropped. With a null entity only the defaults and a null consignee remain, and the cart
     * lines are left untouched.
     */
    private void resetFromPreview(PreviewEntity previewEntity) {
        supportPaymentWays = null;
        fetchDepot = null;
        reserveAvailable = false;
        depot = null;
        optionalDeliveries = null;
        selectedDelivery = null;
        deliverType = null;
        reserveTime = 0;
        fetchTime = 0;

        paymentWay = null;
        payableAmount = 0;
        discountPromotionMoneyTotal = 0;
        promotion = null;
        optionalPromotions = null;
        orderCode = null;

        optionalComplimentaryProducts = null;
        selectedComplimentaryProducts = null;

        coupon = null;
        coupons = null;
        discountCouponMoneyTotal = 0;

        walletStatus = false;
        walletBalance = "0";

        optionalRaisePriceProducts = null;
        raisePriceProducts = null;

        if (previewEntity == null || previewEntity.storeOrder == null) {
            consignee = null;
        } else {
            consignee = previewEntity.consignee;

            PreviewOrderEntity storeOrder = previewEntity.storeOrder;
            setCartItems(storeOrder.orderItems, storeOrder.quantity, previewEntity.depot == null ? "" : previewEntity.depot.name, storeOrder.payableAmount);

            optionalDeliveries = previewEntity.storeOrder.optionalDeliveries;
            selectedDelivery = previewEntity.storeOrder.selectedDelivery;
            // With no selected delivery, deliverType stays null, so submitOrder asks for a
            // delivery method unless this is a scan order.
            if (selectedDelivery != null) {
                deliverType = selectedDelivery.deliverType;
                if ("STORE_TRANSPORT".equals(deliverType)) {
                    reserveTime = selectedDelivery.reserveTime;
                } else if ("USER_TRANSPORT".equals(deliverType)) {
                    // For self-pickup the preview's depot becomes the fetch depot, so
                    // buildSubmitParams later sends its code in both selectedDelivery and depot.
                    fetchDepot = previewEntity.depot;
                    fetchTime = selectedDelivery.selectedFetchTime;
                }
                // A delivery the server marks as isReserve needs an explicit time.
                // reserveAvailable then becomes false, and submitOrder requires reserveTime to be
                // above 0.
                reserveAvailable = !selectedDelivery.isReserve;
            }

            paymentWay = previewEntity.storeOrder.paymentWay;
            depot = previewEntity.depot;
            supportPaymentWays = previewEntity.storeOrder.supportPaymentWays;
            payableAmount = previewEntity.payableAmount;
            promotion = previewEntity.storeOrder.promotion;
            optionalPromotions = previewEntity.storeOrder.optionalPromotions;
            orderCode = previewEntity.storeOrder.orderCode;
            discountPromotionMoneyTotal = previewEntity.storeOrder.discountPromotionMoneyTotal;

            optionalComplimentaryProducts = previewEntity.storeOrder.optionalComplimentaryProducts;
            selectedComplimentaryProducts = previewEntity.storeOrder.selectedComplimentaryProducts;
            complimentaryQuantity = previewEntity.storeOrder.complimentaryQuantity;

            coupon = previewEntity.storeOrder.coupon;
            coupons = previewEntity.storeOrder.coupons;
            discountCouponMoneyTotal = previewEntity.storeOrder.discountCouponMoneyTotal;

            // Without balance data the wallet is treated as off, with a balance of "0".
            walletStatus = previewEntity.balanceRespVo == null ? false : previewEntity.balanceRespVo.status;
            walletBalance = previewEntity.balanceRespVo == null ? "0" : previewEntity.balanceRespVo.balance;

            optionalRaisePriceProducts = previewEntity.storeOrder.optionalRaisePriceProducts;
            raisePriceProducts = previewEntity.storeOrder.raisePriceProducts;

            franchiser = previewEntity.storeOrder.franchiser;

            // Only the first optional gift's giftType decides whether the whole list is treated as
            // member-point gifts.
            if (optionalComplimentaryProducts != null
                && optionalComplimentaryProducts.size() > 0
                && "MEMBER_POINT".equals(optionalComplimentaryProducts.get(0).giftType)) {
                //如果是会员积分礼品，则刷新时默认将已选赠品设置为选中赠品
                selectedComplimentaryProducts = optionalComplimentaryProducts;
            }
        }
    }

    /**
     * Always reports a summary order to the PayViewModel base.
     */
    @Override
    public boolean isSummaryOrder() {
        return true;
    }

    /**
     * Builds the body shared by the settlement preview (isCreate false) and order creation
     * (isCreate true). The top level holds consigneeId, storeOrder, orderType and depot.
     * storeOrder holds the items, promotion, coupon, payment way, gift or redemption picks,
     * selectedDelivery and franchiser. Optional parts that are empty or null are left out rather
     * than sent.
     */
    private Map<String, Object> buildSubmitParams(boolean isCreate, long addressId) {
        Map<String, Object> map = MapUtils.newHashMap();

        // The preview passes -1, so consigneeId is sent only when an order is created with a real
        // address.
        if (addressId > 0) {
            map.put("consigneeId", addressId);
        }
        Map<String, Object> order = MapUtils.newHashMap();
        // The remark is sent only on creation and only when non-empty.
        if (isCreate && !android.text.TextUtils.isEmpty(remark)) {
            order.put("userRemark", remark);
        }
        order.put("seckillOrder", false);
        // This puts the requestItems list itself into the body, so it holds the lines exactly as
        // they are when the request is built.
        order.put("items", requestItems);
        if (promotion != null) {
            // The promotion is serialised together with the current preview order code.
            order.put("promotion", promotion.toMap(orderCode));
        }
        if (coupon != null) {
            order.put("coupon", coupon.toMap());
        }
        if (!TextUtils.isEmpty(paymentWay)) {
            order.put("paymentWay", paymentWay);
        }
        // Gift picks are sent only for a PURCHASE_GIFT promotion; under any other promotion they
        // stay in the field but are not sent.
        if (getPromotion() != null && "PURCHASE_GIFT".equals(promotion.promotionType)) {
            if (selectedComplimentaryProducts != null && selectedComplimentaryProducts.size() > 0) {
                List<Map<String, Object>> selectedComplimentaryProductList = ListUtils.newArrayList();
                for (PreviewGiftsProductEntity gift : selectedComplimentaryProducts) {
                    Map<String, Object> params = MapUtils.newHashMap();
                    params.put("brandId", gift.brandId);
                    params.put("categoryId", gift.categoryId);
                    params.put("giftCouponCode", gift.giftCouponCode);
                    params.put("giftCouponName", gift.giftCouponName);
                    params.put("giftIntegral", gift.giftIntegral);
                    params.put("giftType", gift.giftType);
                    params.put("logo", gift.logo);
                    params.put("price", gift.price);
                    params.put("productCode", gift.productCode);
                    params.put("productId", gift.productId);
                    params.put("productName", gift.productName);
                    params.put("shippingLevel", gift.shippingLevel);
                    params.put("weight", gift.weight);
                    params.put("quantity", gift.quantity);
                    selectedComplimentaryProductList.add(params);
                }
                order.put("selectedComplimentaryProducts", selectedComplimentaryProductList);
            }
        }
        // Redemption products are always sent as quantity 1 with scale "SINGLE", whatever the
        // entity's own quantity and scale are.
        if (getPromotion() != null && "RAISE_PRICE_REDEMPTION".equals(promotion.promotionType)) {
            List<CartItemEntity> items = getRaisePriceProducts();
            if (items != null && items.size() > 0) {
                List<Map<String, Object>> list = ListUtils.newArrayList();
                for (CartItemEntity cartItemEntity : items) {
                    Map<String, Object> item = MapUtils.newHashMap();
                    item.put("productCode", cartItemEntity.productCode);
                    item.put("quantity", 1);
                    item.put("scale", "SINGLE");
                    list.add(item);
                }
                order.put("raisePriceProducts", list);
            }
        }
        // The order map is attached here but still changed below. selectedDelivery and franchiser
        // added later still end up in the body because the same map instance is referenced.
        map.put("storeOrder", order);
        map.put("orderType", getOrderType());
        Map<String, Object> selectedDelivery = MapUtils.newHashMap();
        if (!TextUtils.isEmpty(deliverType)) {
            selectedDelivery.put("deliverType", deliverType);
        }
        Map<String, Object> depot = MapUtils.newHashMap();
        // Self-pickup with a chosen fetch depot sends that depot's code and the fetch time.
        // Without a chosen depot it falls back to the user's current depotCode. Example: fetch
        // depot "A1" with time t gives selectedDelivery {deliverType, selectedFetchDepotCode "A1",
        // selectedFetchTime t} and depot {depotCode "A1"}.
        if ("USER_TRANSPORT".equals(deliverType)) {
            if (fetchDepot != null) {
                selectedDelivery.put("selectedFetchDepotCode", fetchDepot.depotCode);
                selectedDelivery.put("selectedFetchTime", fetchTime);
                depot.put("depotCode", fetchDepot.depotCode);
            } else {
                depot.put("depotCode", depotCode);
            }
        } else if ("STORE_TRANSPORT".equals(deliverType)) {
            depot.put("depotCode", depotCode);
            // without a reservation the chosen time is sent, otherwise only the reservation flag
            selectedDelivery.put(reserveAvailable ? "canReserve" : "reserveTime", reserveAvailable ? true : reserveTime);
            // isReserve is always the inverse of reserveAvailable, matching how resetFromPreview
            // derived reserveAvailable. Example: false with reserveTime t gives {deliverType,
            // reserveTime t, isReserve true}; true gives {deliverType, canReserve true, isReserve
            // false}.
            selectedDelivery.put("isReserve", !reserveAvailable);
        } else {
            depot.put("depotCode", depotCode);
        }
        map.put("depot", depot);

        // When deliverType is empty the map stays empty and no selectedDelivery is sent.
        if (selectedDelivery.size() > 0) {
            order.put("selectedDelivery", selectedDelivery);
        }
        if (getFranchiser() != null) {
            order.put("franchiser", getFranchiser());
        }
        LogUtils.debug(GsonUtil.toPrettyJson(map));
        return map;
    }

    /**
     * Defaults to "flash". A subclass returning "scan" turns off the delivery checks in
     * submitOrder and changes the cart handling after creation.
     */
    protected String getOrderType() {
        return "flash";
    }

    public void setAddress(AddressEntity consignee) {
        this.consignee = consignee;
    }

    /**
     * Resets the fetch time so that an old time is never sent with a new depot; submitOrder then
     * asks for a new time.
     */
    public void setFetchDepot(DepotEntity depot) {
        this.fetchDepot = depot;
        this.fetchTime = 0;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    /**
     * This and the other plain setters do not request a new preview; only setCoupon and
     * setPromotion do.
     */
    public void setReserveTime(long timestamp) {
        this.reserveTime = timestamp;
    }

    public void setReserveAvailable(boolean reserveAvailable) {
        this.reserveAvailable = reserveAvailable;
    }

    public void setPaymentWay(String data) {
        paymentWay = data;
    }

    /**
     * A coupon with an empty couponId counts as no coupon. The preview reply then replaces the
     * coupon with whatever the server returns.
     */
    public void setCoupon(PreviewCouponEntity selCoupon) {
        coupon = selCoupon == null || TextUtils.isEmpty(selCoupon.couponId) ? null : selCoupon;
        refreshPreview();
    }

    /**
     * Clears the gift picks and the coupon before the new preview, so a pick made for the old
     * promotion is never sent with the new one. Passing null removes the promotion.
     */
    public void setPromotion(PreviewPromotionEntity promotion) {
        selectedComplimentaryProducts = null;
        coupon = null;
        if (promotion == null) {
            this.promotion = null;
        } else {
            this.promotion = promotion;
        }
        refreshPreview();
    }

    public void setSelectedGifts(ArrayList<PreviewGiftsProductEntity> selectedComplimentaries) {
        this.selectedComplimentaryProducts = selectedComplimentaries;
    }

    public void setRaisePriceProducts(ArrayList<CartItemEntity> raisePriceProducts) {
        this.raisePriceProducts = raisePriceProducts;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * loadCart first fills the lines from the cart if they are empty. The checks then run in a
     * fixed order and stop at the first failure: cart lines, payment way, then (except for scan
     * orders) delivery method and its depot or time, then promotion picks. Only when all of them
     * pass is the create request sent, with the remark and addressId.
     */
    public void submitOrder(Activity activity, long addressId) {
        loadCart();
        if (requestItems.size() == 0) {
            postError(toastLiveData, getString(R.string.text_error_preview_cart_empty));
            return;
        }

        if (TextUtils.isEmpty(paymentWay)) {
            sendError("请选择支付方式");
            return;
        }

        if (!isScanOrder() && TextUtils.isEmpty(deliverType)) {
            sendError("请选择配送方式");
            return;
        }

        if (!isScanOrder() && "USER_TRANSPORT".equals(deliverType)) {
            if (fetchDepot == null || TextUtils.isEmpty(fetchDepot.depotCode)) {
                sendError("请选择自提地点");
                return;
            } else if (fetchTime <= 0) {
                sendError("请选择自提时间");
                return;
            }
        } else if (!isScanOrder() && "STORE_TRANSPORT".equals(deliverType)) {
            // A store-delivery time is required only when the delivery is a reservation, that is
            // when reserveAvailable is false.
            if (!reserveAvailable && reserveTime <= 0) {
                sendError("请选择配送时间");
                return;
            }
        }
        if (getPromotion() != null) {
            if ("PURCHASE_GIFT".equals(getPromotion().promotionType)) {
                if (getSelectedGifts() == null || getSelectedGifts().size() == 0) {
                    sendError("请选择赠品");
                    return;
                }
            }
            if ("RAISE_PRICE_REDEMPTION".equals(getPromotion().promotionType)) {
                if (getRaisePriceProducts() == null || getRaisePriceProducts().size() == 0) {
                    sendError("请选择加价换购的商品");
                    return;
                }
            }

        }
        submitRequest(OrderApi.createPreviewOrder(buildSubmitParams(true, addressId)), this::onOrderCreated);
    }

    private boolean isScanOrder() {
        return "scan".equals(getOrderType());
    }

    /**
     * On success it records the store order code as the order id, refreshes or clears the cart,
     * posts OrderChangedEvent, then pays by orderSummaryCode with the selected payment way. The
     * empty catches mean that missing response data leaves the ids or orderCode unchanged and
     * payment is still started.
     */
    private void onOrderCreated(ResponseJson response) {
        if (response.isOk()) {
            LogUtils.debug("!!创建订单成功!!");
            try {
                setOrderIds(ListUtils.listOf(new String[]{((PreviewEntity) response.data).storeOrder.orderCode}));//设置返回的订单
            } catch (Exception e) {}
            Observable request;
            Action1 listener;
            // Normal orders reload the server cart into CartManager and post it. Scan orders only
            // delete the selected local items and ignore the result.
            if (!isScanOrder()) {
                request = CartApi.getCartInfo();
                listener = (Action1<ResponseJson>) cartResponse -> {
                    if (cartResponse.isOk()) {
                        CartManager.getInstance().load((CartAllEntity) cartResponse.data);
                        CartManager.getInstance().getCartLiveData().postValue((CartAllEntity) cartResponse.data);
                    }
                };
            } else {
                request = CartApi.deleteSelectedLocalItems();
                listener = (Action1<Boolean>) ok -> {};
            }
            submitRequest(request, listener);

            EventBus.getDefault().post(new OrderChangedEvent());
            try {
                orderCode = ((PreviewEntity) response.data).orderSummaryCode;//设置返回的下单code
            } catch (Exception e) {}
            setPayWay(getPaymentWay());
            payByMethod(orderCode);

        } else {
            sendError(response);
        }
    }

    /**
     * Only requests the user's nearest address; a successful reply is posted on addressLiveData
     * and a non-ok reply is ignored here.
     */
    public void loadPayMethods() {
        submitRequest(OrderApi.getUserNearAddress(), this::onAddressLoaded);
    }

    private void onAddressLoaded(ResponseJson response) {
        if (response.isOk()) {
            ((MutableLiveData) addressLiveData).postValue(response.data);
        }
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    /**
     * Sums price times single quantity over the current lines. Example: a price of 250 with a
     * single quantity of 3, plus a price of 100 with 1, gives 850.
     */
    public long getCartAmount() {
        long amount = 0;
        for (CartItemEntity item : cartItems) amount += item.price * item.getSingleQuantity();
        return amount;
    }

    /**
     * Falls back to the current time when the preview selected no delivery.
     */
    public long getStartFetchTime() {

        return selectedDelivery == null ? System.currentTimeMillis() : selectedDelivery.startFetchTime;
    }

    public ArrayList<CartItemEntity> getCartItems() {
        return cartItems;
    }

    /**
     * Fills the lines from the first bundle of the normal cart, keeping only selected items,
     * unless requestItems is already non-empty. A missing cart, bundle or item list leaves the
     * lines empty, which the callers report as an empty cart. Example: selected items with
     * quantities 2 and 3 plus one unselected item give two entries and a cartQuantity of 5.
     */
    protected void loadCart() {
        if (requestItems.size() > 0) {
            return;
        }
        productCodes.clear();
        cartItems.clear();
        requestItems.clear();
        cartQuantity = 0;
        CartManager manager = CartManager.getInstance();
        CartEntity entity = manager.getNormalCart();
        if (entity == null || entity.bundles == null || entity.bundles.size() <= 0) {
            return;
        }
        CartGroupEntity itemEntity = entity.bundles.get(0);
        depotCode = UserManager.getInstance().getDepot() == null ? "" : UserManager.getInstance().getDepot().depotCode;
        cartTitle = itemEntity.title;
        // The title and total are set before the item check, so a bundle without items still
        // updates them.
        totalPrice = entity.totalPrice;
        if (itemEntity.items == null || itemEntity.items.size() <= 0) {
            return;
        }
        for (CartItemEntity cartItemEntity : itemEntity.items) {
            if (!cartItemEntity.selected) {
                continue;
            }
            Map<String, Object> params = MapUtils.newHashMap();
            params.put("productCode", cartItemEntity.productCode);
            params.put("quantity", cartItemEntity.getQuantity());
            params.put("scale", cartItemEntity.scale);
            productCodes.add(cartItemEntity.productCode);
            cartQuantity += cartItemEntity.getQuantity();
            cartItems.add(cartItemEntity);
            requestItems.add(params);
        }
    }

    public MutableLiveData<ErrorInfo> getPreviewErrorLiveData() {
        return previewErrorLiveData;
    }

    public MutableLiveData<Object> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<AddressEntity> getAddressLiveData() {
        return addressLiveData;
    }

    public MutableLiveData<Boolean> getBalanceLiveData() {
        return balanceLiveData;
    }

    public void refreshPreview() {
        loadCart();
        if (requestItems.size() == 0) {
            postError(toastLiveData, getString(R.string.text_error_preview_cart_empty));
            return;
        }
        // Sent with isCreate false and addressId -1, so neither the remark nor a consigneeId goes
        // into the preview request.
        submitRequest(OrderApi.settlePreview(buildSubmitParams(false, -1L)), this::onPreviewLoaded, this::onPreviewError);
    }

    /**
     * Restores the last successful preview, or the defaults if there is none, so the choice that
     * led to the failed request is rolled back before the error is posted.
     */
    private void onPreviewError(Throwable e) {
        resetFromPreview(previewEntity);
        statusLiveData.postValue(true);
        postError(previewErrorLiveData, getErrorInfo(e));
    }

    private void onPreviewLoaded(ResponseJson response) {
        if (response.isOk()) {
            previewEntity = (PreviewEntity) response.data;
            resetFromPreview(previewEntity);
            statusLiveData.postValue(true);
        } else {
            resetFromPreview(previewEntity);
            statusLiveData.postValue(true);
            postError(previewErrorLiveData, response);
        }
    }

    public DepotEntity getFetchDepot() {
        return fetchDepot;
    }

    public void queryDepots(double latitude, double longitude) {
        submitRequest(DepotApi.getNearbyDepots(latitude, longitude), response -> onDepotsLoaded(latitude, longitude, response), this::onDepotsError);
    }

    private void onDepotsError(Throwable e) {
        sendError(getErrorInfo(e));
    }

    /**
     * Only the first depot in the reply is considered, and a null list is treated as empty, so
     * nothing is posted. When it matches the current depot, the location is saved, the balance
     * signal is posted and the stored depot is replaced with this fresh entry. Otherwise the depot
     * is posted on depotLiveData.
     */
    private void onDepotsLoaded(double latitude, double longitude, ResponseJson response) {
        if (response.isOk()) {
            if (response.data == null) {
                response.data = ListUtils.newArrayList();
            }
            if (((ArrayList<DepotEntity>) response.data).size() > 0) {
                DepotEntity currentDepot = UserManager.getInstance().getDepot();
                if (TextUtils.equals(currentDepot == null ? null : currentDepot.depotCode, ((ArrayList<DepotEntity>) response.data).get(0).depotCode)) {
                    UserManager.getInstance().saveLocation(true, latitude, longitude);
                    balanceLiveData.postValue(true);
                    UserManager.getInstance().setDepot(((ArrayList<DepotEntity>) response.data).get(0));
                } else {
                    ((MutableLiveData) depotLiveData).postValue(((ArrayList) response.data).get(0));
                }
            }
        } else {
            sendError(response);
        }
    }

    public MutableLiveData<DepotEntity> getDepotLiveData() {
        return depotLiveData;
    }

    public PreviewPromotionEntity getPromotion() {
        return promotion;
    }

    public ArrayList<PreviewPromotionEntity> getPromotions() {
        return optionalPromotions;
    }

    public ArrayList<PreviewGiftsProductEntity> getGifts() {
        return optionalComplimentaryProducts;
    }

    public ArrayList<PreviewGiftsProductEntity> getSelectedGifts() {
        return selectedComplimentaryProducts;
    }

    public ArrayList<PreviewCouponEntity> getCoupons() {
        return coupons;
    }

    public PreviewCouponEntity getCoupon() {
        return coupon;
    }

    public ArrayList<CartItemEntity> getRaisePriceOptions() {
        return optionalRaisePriceProducts;
    }

    public ArrayList<CartItemEntity> getRaisePriceProducts() {
        return raisePriceProducts;
    }

    public DepotEntity getDepot() {
        return depot;
    }

    /**
     * Returns the text of the first STORE_TRANSPORT option, or "" when there are no options or
     * none of that type.
     */
    public String getDeliveriesTime() {
        if (optionalDeliveries == null) {
            return "";
        }
        for (PreviewOptionalDeliveryEntity deliveryEntity : optionalDeliveries) {
            if ("STORE_TRANSPORT".equals(deliveryEntity.deliverType)) {
                return deliveryEntity.deliveriesTime;
            }
        }
        return "";
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public String getDeliverType() {
        return deliverType;
    }

    /**
     * Shows the server's delivery text when no time is needed, or the chosen reservation time
     * formatted with the weekday prefix "星期" shortened to "周". Every other case gives "".
     */
    public String getDeliveryTimeText() {
        if ("STORE_TRANSPORT".equals(deliverType)) {
            if (reserveAvailable) {
                return getDeliveriesTime();
            } else if (reserveTime > 0) {
                return DateUtils.format(reserveTime, "MM-dd (EEEE) HH:mm").replace("星期", "周");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public ArrayList<String> getSupportPaymentWays() {
        return supportPaymentWays;
    }

    public boolean isWalletStatus() {
        return walletStatus;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public boolean isStoreTransport() {
        return "STORE_TRANSPORT".equals(deliverType);
    }

    public boolean isUserTransport() {
        return "USER_TRANSPORT".equals(deliverType);
    }

    public boolean isReserveAvailable() {
        return reserveAvailable;
    }

    public long getPayableAmount() {return payableAmount;}

    public boolean hasFetchDepot() {return fetchDepot != null;}

    /**
     * True when any option offers store delivery; a null list gives false.
     */
    public boolean hasStoreTransport() {
        if (optionalDeliveries == null) {
            return false;
        }
        for (PreviewOptionalDeliveryEntity option : optionalDeliveries) {
            if ("STORE_TRANSPORT".equals(option.deliverType)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUserTransport() {
        if (optionalDeliveries == null) {
            return false;
        }
        for (PreviewOptionalDeliveryEntity option : optionalDeliveries) {
            if ("USER_TRANSPORT".equals(option.deliverType)) {
                return true;
            }
        }
        return false;
    }

    public String getFetchDepotName() {
        return fetchDepot == null ? "" : fetchDepot.name;

    }

    /**
     * Uses the same format and weekday shortening as the delivery time; a time of 0 or less gives
     * "".
     */
    public String getFetchTimeText() {
        if (fetchTime > 0) {
            return DateUtils.format(fetchTime, "MM-dd (EEEE) HH:mm").replace("星期", "周");
        }
        return "";
    }


}
