/*
 * Holds one shop's order preview. It takes a ShopGroupOrderEntity, copies its current choices
 * (delivery type, times, gifts, raise-price products, promotion, coupon, third-party express) into
 * its own fields, and then lets the preview screens read and change them through the four
 * interfaces it implements. Catalogue data such as delivery options, optional promotions and
 * coupons is read straight from the held shop order each time. Before submit, validate checks that
 * the chosen delivery type and promotion have their required picks and posts a message through the
 * shared loadState if one is missing; getExtraParams then turns the current choices into the
 * nested request map. Most getters dereference shopOrder directly, so they need a non-null order,
 * which hasShopOrder reports.
 */
package com.biz.ui.order.preview.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.ErrorInfo;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewStoreDeliveryTypeEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;
import com.biz.model.entity.preview.PriorityDeliveryEntity;
import com.biz.model.entity.preview.ShopGroupOrderEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.ui.order.preview.base.delivery.PreviewDeliveryDataSource;
import com.biz.util.DateUtils;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewOrderInfo implements PreviewDeliveryDataSource, PreviewOrderSource, PreviewDataSource, PreviewHost {

    private ShopGroupOrderEntity shopOrder;
    private String deliverType;
    /**
     * Reserve window start and end for store delivery, and the pickup time for user pickup;
     * validate treats 0 or less as not chosen, and getDeliveryDate formats a window only when
     * reserveTime is positive.
     */
    protected long reserveTime, reserveTimeRight, selectedFetchTime;
    /**
     * Gifts the user picked; setShopOrder replaces them with the whole optional gift list when
     * that list starts with a member-point gift.
     */
    private ArrayList<ShopPreviewGiftsProductEntity> selectedGifts;
    private PreviewCouponEntity coupon;
    private PreviewPromotionEntity promotion;
    /**
     * Selected raise-price redemption products, read and written through
     * get/setSelectedRaisePriceProducts.
     */
    private ArrayList<CartItemEntity> cartItems;
    /**
     * True means deliver now, not by appointment: setShopOrder stores the inverse of the server's
     * isAppointment flag, isDeliverNow returns this field, and getExtraParams sends its inverse
     * back as isAppointment.
     */
    protected boolean appointment;
    private String promotionTip;
    /**
     * Extra items sent as purchaseItems by getExtraParams; set only through setPurchaseItems,
     * never from the shop order.
     */
    private ArrayList<CartItemEntity> purchaseItems;

    /**
     * Chosen third-party express; when null, getThirdExpressCode and getThirdExpressName return
     * empty strings.
     */
    private PreviewThirdEntity thirdExpress;
    private FranchiserEntity franchiser;

    /**
     * Order-level promotion and its gifts, kept apart from the shop-level promotion and gifts and
     * sent under their own keys; setShopOrder does not touch them.
     */
    private PreviewPromotionEntity orderPromotion;
    private ArrayList<ShopPreviewGiftsProductEntity> orderGifts;
    private PriorityDeliveryEntity memberTypeDeliveryVo;


    /**
     * Type code passed in at construction; getTypeCode returns it and isFlagshipOrder compares it
     * with 1.
     */
    protected int state;
    /**
     * Shared LiveData that carries preview messages; getMessageData exposes it.
     */
    private MutableLiveData<ErrorInfo> loadState;

    /**
     * Stores the type code and message channel before calling setShopOrder, which fills the
     * selection fields from the shop order, or leaves them unset when the order is null.
     */
    public PreviewOrderInfo(ShopGroupOrderEntity shopOrder, int typeCode, MutableLiveData<ErrorInfo> loadState) {
        this.state = typeCode;
        this.loadState = loadState;
        setShopOrder(shopOrder);
    }

    @Override
    public void setFranchiser(FranchiserEntity franchiser) {
        this.franchiser = franchiser;
    }

    @Override
    public PreviewPromotionEntity getPromotion() {
        return promotion;
    }

    @Override
    public boolean isFlagshipOrder() {
        return getTypeCode() == 1;
    }

    @Override
    public ArrayList<CartItemEntity> getSelectedRaisePriceProducts() {
        return cartItems;
    }

    @Override
    public boolean hasUserTransport() {
        // Each has*Transport check is true when the shop order offers a delivery option with
        // exactly that deliverType string.
        return findDeliveryOption("USER_TRANSPORT") != null;
    }

    @Override
    public long getStartFetchAndReserveTime(String deliverType) {
        PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity = findDeliveryOption(deliverType);
        // Falls back to the current time when the shop offers no option of that type.
        return previewShopOptionalDeliveryEntity != null ? previewShopOptionalDeliveryEntity.startFetchAndReserveTime : System.currentTimeMillis();
    }

    @Override
    public ArrayList<ShopPreviewGiftsProductEntity> getGiftProducts() {
        return shopOrder.optionalComplimentaryGifts;
    }

    @Override
    public String getDepotServiceTitle() {
        // Never returns null: a null or empty title becomes an empty string.
        return TextUtils.isEmpty(shopOrder.depotServiceTitle) ? "" : shopOrder.depotServiceTitle;
    }

    @Override
    public FranchiserEntity getFranchiser() {
        return franchiser;
    }

    @Override
    public ArrayList<CartItemEntity> getItems() {
        // Returns a new empty list instead of null, so callers can iterate without a check; adding
        // to that list does not change the shop order.
        return shopOrder.items == null ? ListUtils.newArrayList() : shopOrder.items;
    }

    @Override
    public boolean isShowPromotion() {
        return PreviewMessageHelper.isPreviewReady(this);
    }

    @Override
    public PreviewCouponEntity getCoupon() {
        return coupon;
    }

    @Override
    public void setSelectedRaisePriceProducts(ArrayList<CartItemEntity> raisePriceProducts) {
        cartItems = raisePriceProducts;
    }

    @Override
    public String getPromotionTip() {
        return promotionTip;
    }

    public boolean hasSelfPickupNow() {
        // Immediate self pickup counts only when it appears as an enabled "self_now" entry inside
        // the STORE_TRANSPORT option, not the USER_TRANSPORT one.
        PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity = findDeliveryOption("STORE_TRANSPORT");
        if (previewShopOptionalDeliveryEntity != null && previewShopOptionalDeliveryEntity.storeDelivery != null) {
            for (PreviewStoreDeliveryTypeEntity previewStoreDeliveryTypeEntity : previewShopOptionalDeliveryEntity.storeDelivery) {
                if (TextUtils.equals("self_now", previewStoreDeliveryTypeEntity.type) &&
                        previewStoreDeliveryTypeEntity.enable) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getDepotMinutes() {
        // Zero when the shop order has no depot; getExtraParams leaves minutes out in that case.
        return shopOrder.depotRespVo != null ? shopOrder.depotRespVo.minutes : 0;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    public long getReserveTimeRight() {
        return reserveTimeRight;
    }

    public String getDepotAddress() {
        return shopOrder.depotRespVo != null ? shopOrder.depotRespVo.address : "";
    }

    public String getDepotName() {
        return shopOrder.depotRespVo != null ? shopOrder.depotRespVo.getDepotName() : "";
    }

    public PreviewShopOptionalDeliveryEntity findDeliveryOption(String deliverType) {
        // Returns the first option whose deliverType equals the argument exactly. It returns null
        // for a missing or empty option list or an empty type, so callers read null as "not
        // offered".
        if (shopOrder.optionalDeliverys == null || shopOrder.optionalDeliverys.size() == 0 || TextUtils.isEmpty(deliverType)) {
            return null;
        }
        for (PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity : shopOrder.optionalDeliverys) {
            if (deliverType.equals(previewShopOptionalDeliveryEntity.deliverType)) {
                return previewShopOptionalDeliveryEntity;
            }
        }
        return null;
    }

    public PreviewPromotionEntity getOrderPromotion() {
        return orderPromotion;
    }

    public ArrayList<ShopPreviewGiftsProductEntity> getOrderGifts() {
        return orderGifts;
    }

    public PriorityDeliveryEntity getMemberTypeDeliveryVo() {
        return memberTypeDeliveryVo;
    }

    public String getStockModel() {
        return shopOrder.stockModel;
    }

    public boolean isNotOutOfBizTime() {
        PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity = findDeliveryOption("STORE_TRANSPORT");
        if (previewShopOptionalDeliveryEntity != null) {
            // Only the descriptionType OUT_BIZ_TIME counts as out of hours; with no store-delivery
            // option the shop is treated as within hours.
            return !"OUT_BIZ_TIME".equals(previewShopOptionalDeliveryEntity.descriptionType);
        }
        return true;
    }

    @Override
    public int getTypeCode() {
        return state;
    }

    /**
     * Sets both window bounds together so they always change as a pair.
     */
    public void setReserveTimes(long reserveTime, long reserveTimeRight) {
        this.reserveTime = reserveTime;
        this.reserveTimeRight = reserveTimeRight;
    }

    @Override
    public boolean hasShopOrder() {
        return shopOrder != null;
    }

    public void setPurchaseItems(ArrayList<CartItemEntity> purchaseItems) {
        this.purchaseItems = purchaseItems;
    }

    @Override
    public String getProductsPresentType() {
        return shopOrder.productsPresentType;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    @Override
    public String getDeliveryDate() {
        // Deliver-now shows the store option's deliveriesTimes text. Otherwise a window is
        // formatted only when reserveTime is positive, and an empty string means no time has been
        // chosen.
        if (isDeliverNow()) {
            return getNowDeliveryTimeText();
        } else if (reserveTime > 0) {
            if (DateUtils.isToday(reserveTime)) {
                // Example: a window from 14:30 to 16:10 today gives MM-dd(今天) 14:00-16:00, because
                // the pattern prints the minutes as a literal 00.
                return DateUtils.format(reserveTime, "MM-dd")
                        + "("
                        + "今天"
                        + ")"
                        + DateUtils.format(reserveTime, " HH:00")
                        + DateUtils.format(reserveTimeRight, "-HH:00");
            } else if (DateUtils.isTomorrow(reserveTime)) {
                return DateUtils.format(reserveTime, "MM-dd")
                        + "("
                        + "明天"
                        + ")"
                        + DateUtils.format(reserveTime, " HH:00")
                        + DateUtils.format(reserveTimeRight, "-HH:00");
            } else {
                // For later days the weekday name is included, and a 星期 prefix is shortened to 周,
                // so 星期三 becomes 周三.
                return DateUtils.format(reserveTime, "MM-dd(EEEE) HH:00")
                        .replace("星期", "周")
                        + DateUtils.format(reserveTimeRight, "-HH:00");
            }
        } else {
            return "";
        }
    }

    public void setOrderPromotion(PreviewPromotionEntity orderPromotion) {
        this.orderPromotion = orderPromotion;
    }

    @Override
    public boolean hasThirdTransport() {
        return findDeliveryOption("THRID_TRANSPORT") != null;
    }

    public void setOrderGifts(ArrayList<ShopPreviewGiftsProductEntity> orderGifts) {
        this.orderGifts = orderGifts;
    }

    @Override
    public boolean hasStoreTransport() {
        return findDeliveryOption("STORE_TRANSPORT") != null;
    }

    public void setSelectedFetchTime(long startTime) {
        selectedFetchTime = startTime;
    }

    @Override
    public MutableLiveData<ErrorInfo> getMessageData() {
        return loadState;
    }

    public void setMemberTypeDeliveryVo(PriorityDeliveryEntity memberTypeDeliveryVo) {
        this.memberTypeDeliveryVo = memberTypeDeliveryVo;
    }

    @Override
    public String getNowDeliveryTimeText() {
        PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity = findDeliveryOption("STORE_TRANSPORT");
        // Empty when there is no store-delivery option, which also makes the deliver-now date text
        // empty.
        return previewShopOptionalDeliveryEntity != null ? previewShopOptionalDeliveryEntity.deliveriesTimes : "";
    }

    public void setPromotionTip(String promotionTip) {
        this.promotionTip = promotionTip;
    }

    @Override
    public boolean isDeliverNow() {
        return appointment;
    }

    public void setShopOrder(ShopGroupOrderEntity shopOrder) {
        // The order is assigned first, so a null argument clears the held order and makes
        // hasShopOrder false, while every other field keeps its previous value.
        this.shopOrder = shopOrder;
        if (shopOrder == null) {
            return;
        }
        // A missing deliveryRespVo means no delivery type, deliver now, zero reserve times and a
        // zero pickup time.
        setDeliverType(this.shopOrder.deliveryRespVo == null ? "" : this.shopOrder.deliveryRespVo.deliverType);
        setGifts(this.shopOrder.selectedComplimentaryGifts);
        setSelectedRaisePriceProducts(this.shopOrder.selectRaisePriceProducts);
        setPromotion(this.shopOrder.promotion);
        setCoupon(this.shopOrder.coupon);
        setAppointment(this.shopOrder.deliveryRespVo == null || !this.shopOrder.deliveryRespVo.isAppointment);
        // The pickup time is copied only for user pickup or a missing delivery response; for other
        // delivery types selectedFetchTime keeps whatever it held.
        if (this.shopOrder.deliveryRespVo == null || TextUtils.equals("USER_TRANSPORT", this.shopOrder.deliveryRespVo.deliverType)) {
            setSelectedFetchTime(this.shopOrder.deliveryRespVo == null ? 0 : this.shopOrder.deliveryRespVo.selectedFetchTime);
        }
        setReserveTimes(this.shopOrder.deliveryRespVo == null ? 0 : this.shopOrder.deliveryRespVo.reserveTime,
                this.shopOrder.deliveryRespVo == null ? 0 : this.shopOrder.deliveryRespVo.reserveTimeRight);
        setFranchiser(this.shopOrder.franchiser);
        setPromotionTip(this.shopOrder.promotionTip);
        setMemberTypeDeliveryVo(this.shopOrder.memberTypeDeliveryVo);
        // A third-party express is recorded only when the response carries a non-empty express
        // code; otherwise it is cleared to null.
        setThirdExpress(this.shopOrder.deliveryRespVo != null && !TextUtils.isEmpty(this.shopOrder.deliveryRespVo.expressCode)
                ? new PreviewThirdEntity(this.shopOrder.deliveryRespVo.expressCode, this.shopOrder.deliveryRespVo.expressName)
                : null);
        List<ShopPreviewGiftsProductEntity> optionalComplimentaryGifts = this.shopOrder.optionalComplimentaryGifts;
        // This must run after the setGifts call above: when the first optional gift is a
        // MEMBER_POINT gift, the whole optional list replaces the selectedComplimentaryGifts
        // copied earlier.
        if (optionalComplimentaryGifts != null && optionalComplimentaryGifts.size() > 0 && "MEMBER_POINT".equals(optionalComplimentaryGifts.get(0).giftType)) {
            setGifts((ArrayList<ShopPreviewGiftsProductEntity>) optionalComplimentaryGifts);
        }
    }

    @Override
    public DepotEntity getDepot() {
        return shopOrder.depotRespVo;
    }

    public void setThirdExpress(PreviewThirdEntity thirdExpress) {
        this.thirdExpress = thirdExpress;
    }

    @Override
    public ArrayList<CartItemEntity> getOptionalRaisePriceProducts() {
        return shopOrder.optionalRaisePriceProducts;
    }

    /**
     * Checks delivery first, then the promotion. It posts the first missing choice through
     * showMessage and returns false, and returns true when nothing is missing.
     */
    public boolean validate() {
        // This default text, asking the user to choose a delivery method, is shown only when no
        // delivery type is set.
        String message = "请选择配送方式";
        if (!TextUtils.isEmpty(getDeliverType())) {
            if ("USER_TRANSPORT".equals(getDeliverType())) {
                // User pickup needs a depot with a code and a positive pickup time, checked in
                // that order.
                if (getDepot() == null || TextUtils.isEmpty(getDepot().depotCode)) {
                    message = "请选择自提地点";
                } else if (getSelectedFetchTime() <= 0) {
                    message = "请选择自提时间";
                } else {
                    message = "";
                }
            } else if ("STORE_TRANSPORT".equals(getDeliverType())) {
                // Store delivery needs a positive reserveTime only when booked by appointment;
                // deliver-now passes.
                if (!isDeliverNow() && reserveTime <= 0) {
                    message = "请选择配送时间";
                } else {
                    message = "";
                }
            } else if ("THRID_TRANSPORT".equals(getDeliverType())) {
                if (TextUtils.isEmpty(getThirdExpressCode())) {
                    message = "请选择第三方配送物流";
                } else {
                    message = "";
                }
            } else {
                // Any other delivery type passes without extra checks.
                message = "";
            }
            if (!TextUtils.isEmpty(message)) {
                showMessage(message);
                return false;
            }
            // With no promotion selected, the delivery checks are enough.
            if (getPromotion() == null) {
                return true;
            }
            if (TextUtils.isEmpty(message)) {
                // A purchase-gift promotion needs at least one selected gift, and a raise-price
                // promotion needs at least one selected product; other promotion types pass.
                if ("PURCHASE_GIFT".equals(getPromotion().promotionType)) {
                    if (getGifts() == null || getGifts().size() == 0) {
                        message = "请选择赠品";
                    } else {
                        message = "";
                    }
                } else if ("RAISE_PRICE_REDEMPTION".equals(getPromotion().promotionType)) {
                    if (getSelectedRaisePriceProducts() == null || getSelectedRaisePriceProducts().size() == 0) {
                        message = "请选择加价换购的商品";
                    } else {
                        message = "";
                    }
                } else {
                    message = "";
                }
                if (!TextUtils.isEmpty(message)) {
                    showMessage(message);
                    return false;
                }
            }

        } else {
            showMessage(message);
            return false;
        }
        return true;
    }

    @Override
    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    @Override
    public String getFetchAddress() {
        PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity = findDeliveryOption("USER_TRANSPORT");
        return previewShopOptionalDeliveryEntity != null ? previewShopOptionalDeliveryEntity.fetchAddress : "";
    }

    @Override
    public ArrayList<PreviewPromotionEntity> getPromotions() {
        return shopOrder.optionalPromotions;
    }

    @Override
    public String getDeliverType() {
        return deliverType;
    }

    @Override
    public ArrayList<PreviewThirdEntity> getThirdEntities() {
        PreviewShopOptionalDeliveryEntity previewShopOptionalDeliveryEntity = findDeliveryOption("THRID_TRANSPORT");
        // Returns null, not an empty list, when no third-party option is offered.
        return previewShopOptionalDeliveryEntity != null ? previewShopOptionalDeliveryEntity.thirdDelivery : null;
    }

    @Override
    public void setCoupon(PreviewCouponEntity coupon) {
        this.coupon = coupon;
    }

    @Override
    public void setPromotion(PreviewPromotionEntity promotion) {
        this.promotion = promotion;
    }

    @Override
    public ArrayList<ShopPreviewGiftsProductEntity> getGifts() {
        return selectedGifts;
    }

    @Override
    public long getSelectedFetchTime() {
        return selectedFetchTime;
    }

    @Override
    public String getThirdExpressCode() {
        if (thirdExpress != null) {
            return thirdExpress.expressCode;
        } else {
            return "";
        }
    }

    @Override
    public void showMessage(String message) {
        // Passes this object and the text to PreviewMessageHelper, which posts the message for
        // this preview.
        PreviewMessageHelper.postPreviewMessage(this, message);
    }

    @Override
    public ArrayList<PreviewCouponEntity> getCoupons() {
        return shopOrder.coupons;
    }

    /**
     * 获取下单信息
     */
    @Override
    public Map<String, Object> getExtraParams() {
        // Builds the submit map from the current choices. Most keys are added only when their
        // value is present, so an absent choice leaves its key out.
        Map<String, Object> params = MapUtils.newHashMap();
        if (getCoupon() != null) {
            params.put("coupon", getCoupon());
        }
        if (!TextUtils.isEmpty(getDeliverType())) {
            Map<String, Object> deliveryMap = MapUtils.newHashMap();
            // deliveryReq always carries deliverType, plus the fields that type needs:
            // selectedFetchTime for pickup when positive, isAppointment with either the window or
            // the now-delivery text for store delivery, and expressCode for third-party delivery.
            deliveryMap.put("deliverType", getDeliverType());
            if ("USER_TRANSPORT".equals(getDeliverType())) {
                //自提
                if (getSelectedFetchTime() > 0) deliveryMap.put("selectedFetchTime", getSelectedFetchTime());
            } else if ("STORE_TRANSPORT".equals(getDeliverType())) {
                //配送
                deliveryMap.put("isAppointment", !appointment);
                // Example: deliver now (appointment true) sends isAppointment false with
                // deliveriesTime, while booking by appointment sends isAppointment true with
                // reserveTime and reserveTimeRight.
                if (!appointment) {
                    deliveryMap.put("reserveTime", reserveTime);
                    deliveryMap.put("reserveTimeRight", reserveTimeRight);
                } else {
                    deliveryMap.put("deliveriesTime", getNowDeliveryTimeText());
                }
            } else if ("THRID_TRANSPORT".equals(getDeliverType())) {
                //第三方配送
                deliveryMap.put("expressCode", getThirdExpressCode());
            }
            params.put("deliveryReq", deliveryMap);
        }
        if (getDepot() != null) {
            params.put("depotCode", getDepot().depotCode);
        }
        // Cart items carry scale and iceQuantity, while purchaseItems below carry only code and
        // quantity.
        List<CartItemEntity> items = getItems();
        if (items != null && items.size() > 0) {
            List<Map<String, Object>> itemMap = ListUtils.newArrayList();
            for (CartItemEntity cartManagerEntity : items) {
                Map<String, Object> itemMaps = MapUtils.newHashMap();
                itemMaps.put("productCode", cartManagerEntity.productCode);
                itemMaps.put("quantity", cartManagerEntity.getQuantity());
                itemMaps.put("scale", cartManagerEntity.scale);
                itemMaps.put("iceQuantity", cartManagerEntity.iceQuantity);
                itemMap.add(itemMaps);
            }
            params.put("items", itemMap);
        }
        if (purchaseItems != null && purchaseItems.size() > 0) {
            List<Map<String, Object>> itemMap = ListUtils.newArrayList();
            for (CartItemEntity cartManagerEntity : purchaseItems) {
                Map<String, Object> itemMaps = MapUtils.newHashMap();
                itemMaps.put("productCode", cartManagerEntity.productCode);
                itemMaps.put("quantity", cartManagerEntity.getQuantity());
                itemMap.add(itemMaps);
            }
            params.put("purchaseItems", itemMap);
        }
        if (getPromotion() != null) {
            params.put("promotion", getPromotion().toMap());
            // Gifts or raise-price products are sent only when the selected promotion is of the
            // matching type, even if selections of the other kind are still held.
            if ("PURCHASE_GIFT".equals(getPromotion().promotionType)) {
                List<ShopPreviewGiftsProductEntity> selectedGifts = getGifts();
                if (selectedGifts != null && selectedGifts.size() > 0) {
                    List<Map<String, Object>> goodsList = ListUtils.newArrayList();
                    for (ShopPreviewGiftsProductEntity product : selectedGifts) {
                        Map<String, Object> goods = MapUtils.newHashMap();
                        goods.put("giftType", product.giftType);
                        goods.put("giftCode", product.giftCode);
                        goods.put("giftIntegral", product.giftIntegral);
                        goods.put("quantity", product.quantity);
                        goodsList.add(goods);
                    }
                    params.put("selectedComplimentaryGifts", goodsList);
                }
            }
            if ("RAISE_PRICE_REDEMPTION".equals(getPromotion().promotionType)) {
                List<CartItemEntity> cartManagerEntities = getSelectedRaisePriceProducts();
                if (cartManagerEntities != null && cartManagerEntities.size() > 0) {
                    List<Map<String, Object>> goodsList = ListUtils.newArrayList();
                    for (CartItemEntity cartManagerEntity : cartManagerEntities) {
                        Map<String, Object> goods = MapUtils.newHashMap();
                        goods.put("productCode", cartManagerEntity.productCode);
                        // Each selected raise-price product is sent as one SINGLE unit, whatever
                        // its own quantity or scale.
                        goods.put("quantity", 1);
                        goods.put("scale", "SINGLE");
                        goodsList.add(goods);
                    }
                    params.put("raisePriceProducts", goodsList);
                }
            }
        }

        // The order-level promotion and its gifts go under their own keys, alongside the
        // shop-level ones.
        if (getOrderPromotion() != null) {
            params.put("orderPromotion", getOrderPromotion().toMap());
            List<ShopPreviewGiftsProductEntity> selectedGifts = getOrderGifts();
            if (selectedGifts != null && selectedGifts.size() > 0) {
                List<Map<String, Object>> goodsList = ListUtils.newArrayList();
                for (ShopPreviewGiftsProductEntity product : selectedGifts) {
                    Map<String, Object> goods = MapUtils.newHashMap();
                    goods.put("giftType", product.giftType);
                    goods.put("giftCode", product.giftCode);
                    goods.put("giftIntegral", product.giftIntegral);
                    goods.put("quantity", product.quantity);
                    goodsList.add(goods);
                }
                params.put("orderSelectedComplimentaryGifts", goodsList);
            }
        }
        if (getFranchiser() != null) {
            params.put("franchiser", getFranchiser());
        }
        if (getMemberTypeDeliveryVo() != null) {
            params.put("memberTypeDeliveryVo", getMemberTypeDeliveryVo());
        }
        // A zero value, including the no-depot case, leaves minutes out.
        if (getDepotMinutes() != 0) {
            params.put("minutes", getDepotMinutes());
        }
        return params;
    }

    @Override
    public String getThirdExpressName() {
        return thirdExpress != null ? thirdExpress.expressName : "";
    }

    @Override
    public void setGifts(ArrayList<ShopPreviewGiftsProductEntity> selectedGifts) {
        this.selectedGifts = selectedGifts;
    }
}
