/*
 * Holds the editable state of one shop group in an order preview and turns it into a submit
 * request. setShopGroupOrder copies the server's defaults (delivery type, times, gifts, coupon,
 * promotion, franchiser, express carrier) into this object's fields. The UI then changes those
 * fields through the setters, verify checks that the chosen delivery type and promotion have what
 * they need, and getRequestMap serialises the fields. Option lists are read live from the held
 * ShopGroupOrderEntity, while selections live in separate fields, so the two can differ once the
 * user edits. Apart from isVisibility, getters that read the order dereference it without a null
 * check.
 */
package com.biz.ui.order.preview.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.RestErrorInfo;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewStoreDeliveryTypeEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;
import com.biz.model.entity.preview.ShopGroupOrderEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.ui.order.preview.base.delivery.PreviewDeliveryViewModel;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtil;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;
import com.biz.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewGroupViewModel implements PreviewDeliveryViewModel, PreviewProductViewModel, PreviewPromotionViewModel, BasePreviewGroupViewModel {
    /**
     * Group kind given at construction; getGroupType returns it and isShopDelivery compares it
     * with 1.
     */
    protected int mGroupType;

    /**
     * Server snapshot for this group; option lists, depot and cart items are returned straight
     * from it as the same list references.
     */
    private ShopGroupOrderEntity mShopGroupOrder;
    // 选中的赠品
    private ArrayList<ShopPreviewGiftsProductEntity> mSelectedGifts;
    // 选中的加价购
    private ArrayList<CartItemEntity> mSelectedPriceGifts;
    // 选中的优惠券
    private PreviewCouponEntity mUseCoupon;
    // 选中的优惠活动
    private PreviewPromotionEntity mUsePromotion;
    // 配送方式
    private String mDelivery;
    // 选中的配送时间
    protected long mDeliveryTime;
    /**
     * End of the selected store-delivery window, set together with mDeliveryTime by
     * setDeliveryTime and printed as the end of the range in getDeliveryTimeText.
     */
    protected long mDeliveryTimeRight;
    /**
     * True for immediate store delivery and false for a booked slot; verify asks for mDeliveryTime
     * only when this is false, and getRequestMap sends its inverse as isAppointment.
     */
    protected boolean isNowStore;
    // 选中的自提时间
    protected long mOwnDeliveryTime;
    // 促销提示语
    private String mPromotionTip;
    // 运单对象
    private PreviewThirdEntity mPreviewThirdEntity;

    /**
     * Error channel supplied by the owner and returned by getErrorLiveData.
     */
    private MutableLiveData<RestErrorInfo> mErrorLiveData;

    /**
     * Copies the order's defaults into the selection fields through setShopGroupOrder.
     */
    public PreviewGroupViewModel(ShopGroupOrderEntity order, int groupType, MutableLiveData<RestErrorInfo> errorLiveData) {
        this.mGroupType = groupType;
        this.mErrorLiveData = errorLiveData;
        setShopGroupOrder(order);

    }

    /**
     * Replaces the snapshot and resets each selection field from it; a null order is stored, but
     * the method returns before the selections are touched, so earlier choices stay.
     */
    public void setShopGroupOrder(ShopGroupOrderEntity shopGroupOrder) {
        this.mShopGroupOrder = shopGroupOrder;

        if (mShopGroupOrder == null) return;

        // No delivery info gives an empty type, which verify rejects until a type is picked.
        setDelivery(mShopGroupOrder.deliveryRespVo == null ? "" : mShopGroupOrder.deliveryRespVo.deliverType);
        setSelectedGiftsList(mShopGroupOrder.selectedComplimentaryGifts);
        setSelectedPriceGiftsList(mShopGroupOrder.selectRaisePriceProducts);
        setUsePromotion(mShopGroupOrder.promotion);
        setUseCoupon(mShopGroupOrder.coupon);

        // Missing delivery info counts as immediate delivery; only an explicit isAppointment
        // switches to a booked slot.
        setNowStore(mShopGroupOrder.deliveryRespVo == null || !mShopGroupOrder.deliveryRespVo.isAppointment);
        setOwnDeliveryTime(mShopGroupOrder.deliveryRespVo == null ? 0 : mShopGroupOrder.deliveryRespVo.selectedFetchTime);
        setDeliveryTime(mShopGroupOrder.deliveryRespVo == null ? 0 : mShopGroupOrder.deliveryRespVo.reserveTime,
            mShopGroupOrder.deliveryRespVo == null ? 0 : mShopGroupOrder.deliveryRespVo.reserveTimeRight);

        setFranchiser(mShopGroupOrder.franchiser);
        setPromotionTip(shopGroupOrder.promotionTip);

        // A carrier is kept only when the server sent a non-empty expressCode, so getThirdCode
        // returns "" otherwise.
        if (mShopGroupOrder.deliveryRespVo == null || TextUtils.isEmpty(mShopGroupOrder.deliveryRespVo.expressCode)) {
            setThird(null);
        } else {
            setThird(new PreviewThirdEntity(mShopGroupOrder.deliveryRespVo.expressCode, mShopGroupOrder.deliveryRespVo.expressName));
        }

        // Runs after the selected-gifts copy above, so a member-point gift list replaces whatever
        // the server marked as selected.
        ArrayList<ShopPreviewGiftsProductEntity> giftsProduct = mShopGroupOrder.optionalComplimentaryGifts;
        // 积分赠品默认选中
        if (giftsProduct != null && giftsProduct.size() > 0) {
            ShopPreviewGiftsProductEntity giftEntity = giftsProduct.get(0);

            // Only the first optional gift's type is checked; when it is MEMBER_POINT the whole
            // optional list becomes the selection.
            if ("MEMBER_POINT".equals(giftEntity.giftType)) {
                setSelectedGiftsList(giftsProduct);
            }
        }
    }

    //----------------------------------------------------店铺信息------------------------------------------------------------------------

    @Override
    public boolean isVisibility() {
        // The other order getters need a non-null order, so this check comes first.
        return mShopGroupOrder != null;
    }

    @Override
    public String getDepotName() {
        // Depot fields fall back to "" when the order has no depot.
        return mShopGroupOrder.depotRespVo != null ? mShopGroupOrder.depotRespVo.getDepotName() : "";
    }

    @Override
    public String getDepotAddress() {
        return mShopGroupOrder.depotRespVo != null ? mShopGroupOrder.depotRespVo.address : "";
    }

    @Override
    public String getDepotServiceTitle() {
        // A null or empty title is returned as "".
        return TextUtils.isEmpty(mShopGroupOrder.depotServiceTitle) ?
            "" :
            mShopGroupOrder.depotServiceTitle;
    }

    //----------------------------------------------------商品信息------------------------------------------------------------------------

    @Override
    public long getCartPrice() {
        return mShopGroupOrder.productsAmount;
    }

    @Override
    public ArrayList<CartItemEntity> getCartProducts() {
        // Returns a new empty list when the order has no items, so callers can iterate without a
        // null check.
        return mShopGroupOrder.items == null ? ListUtils.newArrayList() : mShopGroupOrder.items;
    }

    @Override
    public int getCartCount() {
        return mShopGroupOrder.quantity;
    }

    @Override
    public ArrayList<ShopPreviewGiftsProductEntity> getGiftsList() {
        // May be null, because there is no empty-list fallback here as there is in
        // getCartProducts.
        return mShopGroupOrder.optionalComplimentaryGifts;
    }

    @Override
    public void setSelectedGiftsList(ArrayList<ShopPreviewGiftsProductEntity> list) {
        mSelectedGifts = list;
    }

    @Override
    public ArrayList<ShopPreviewGiftsProductEntity> getSelectedGiftsList() {
        return mSelectedGifts;
    }

    @Override
    public ArrayList<CartItemEntity> getPriceGiftsList() {
        return mShopGroupOrder.optionalRaisePriceProducts;
    }

    @Override
    public void setSelectedPriceGiftsList(ArrayList<CartItemEntity> list) {
        mSelectedPriceGifts = list;
    }

    @Override
    public ArrayList<CartItemEntity> getSelectedPriceGiftsList() {
        return mSelectedPriceGifts;
    }

    //----------------------------------------------------优惠券&促销------------------------------------------------------------------------

    @Override
    public PreviewCouponEntity getUseCoupon() {
        return mUseCoupon;
    }

    @Override
    public void setUseCoupon(PreviewCouponEntity coupon) {
        mUseCoupon = coupon;
    }

    @Override
    public ArrayList<PreviewCouponEntity> getListCoupon() {
        return mShopGroupOrder.coupons;
    }

    @Override
    public PreviewPromotionEntity getUsePromotion() {
        return mUsePromotion;
    }

    @Override
    public void setUsePromotion(PreviewPromotionEntity promotion) {
        mUsePromotion = promotion;
    }

    @Override
    public ArrayList<PreviewPromotionEntity> getListPreviewPromotion() {
        return mShopGroupOrder.optionalPromotions;
    }

    //----------------------------------------------------配送方式------------------------------------------------------------------------

    private static final String STORE_DELIVERY_TYPE_NOW = "self_now";
    private static final String STORE_DELIVERY_TYPE_APPOINTMENT = "self_appointment";
    /**
     * Labels placed in brackets after the date for slots on today and tomorrow.
     */
    private static final String TODAY = "今天";
    private static final String TOMORROW = "明天";

    @Override
    public void setDelivery(String delivery) {
        mDelivery = delivery;
    }

    @Override
    public String getDeliveryType() {
        return mDelivery;
    }

    @Override
    public String getDeliveryTimeText() {
        // Immediate delivery shows the server's STORE_TRANSPORT time text, a booked slot is
        // formatted from mDeliveryTime and mDeliveryTimeRight, and no slot yields "".
        if (isNowStore()) {
            return getNowStoreText();
        } else if (mDeliveryTime > 0){
            if (DateUtils.isToday(mDeliveryTime)) {
                // Example: a slot from 14:20 to 16:20 today prints as "MM-dd(今天) 14:00-16:00" with
                // the month and day filled in, because each time pattern prints the hour followed
                // by a fixed 00.
                return DateUtils.format(mDeliveryTime, "MM-dd") + "("+ TODAY +")" + DateUtils.format(mDeliveryTime, " HH:00") + DateUtils.format(mDeliveryTimeRight, "-HH:00");
            } else if (DateUtils.isTomorrow(mDeliveryTime)) {
                return DateUtils.format(mDeliveryTime, "MM-dd") + "("+ TOMORROW +")" + DateUtils.format(mDeliveryTime, " HH:00") + DateUtils.format(mDeliveryTimeRight, "-HH:00");
            } else {
                // Later days show the localized weekday name, with 星期 swapped for 周.
                return DateUtils.format(mDeliveryTime, "MM-dd(EEEE) HH:00").replace("星期","周") + DateUtils.format(mDeliveryTimeRight, "-HH:00");
            }
        }
        return "";
    }

    @Override
    public String getNowDeliveryTimeText() {
        // Gives the same text as getNowStoreText: the STORE_TRANSPORT option's deliveriesTimes, or
        // "" when that option is absent.
        if (getGroupDelivery("STORE_TRANSPORT") != null) {
            return getGroupDelivery("STORE_TRANSPORT").deliveriesTimes;
        }
        return "";
    }

    @Override
    public boolean isShopDelivery() {
        // True only when the group type given at construction is 1.
        return getGroupType() == 1;
    }

    @Override
    public long getOwnDeliveryTime() {
        return mOwnDeliveryTime;
    }

    @Override
    public String getOwnDeliverTimeStr() {
        // The pickup window runs from the chosen fetch time to the depot's business end, so this
        // needs a non-null depot; the date prefix follows the same today, tomorrow and weekday
        // rules as getDeliveryTimeText.
        String timeText = DeliveryTimeUtil.getTimeString(mOwnDeliveryTime) + "-" + DeliveryTimeUtil.getTimeString(getDepot().getEndBusiness());
        if (DateUtils.isToday(mOwnDeliveryTime)) {
            return DateUtils.format(mOwnDeliveryTime, "MM月dd日") + "(" + TODAY + ")" + timeText;
        } else if (DateUtils.isTomorrow(mOwnDeliveryTime)) {
            return DateUtils.format(mOwnDeliveryTime, "MM月dd日") + "(" + TOMORROW + ")" + timeText;
        } else {
            return DateUtils.format(mOwnDeliveryTime, "MM月dd日(EEEE)").replace("星期","周") + timeText;
        }
    }

    @Override
    public String getOwnDepotName() {
        // The pickup address comes from the USER_TRANSPORT option, not from the depot.
        PreviewShopOptionalDeliveryEntity ownEntity = getGroupDelivery("USER_TRANSPORT");

        if (ownEntity == null) return "";
        else return ownEntity.fetchAddress;
    }

    @Override
    public PreviewShopOptionalDeliveryEntity getGroupDelivery(String deliveryType) {
        // Linear search that returns the first option whose deliverType matches; a null or empty
        // list, or an empty type, gives null. The callers below treat null as the option not being
        // offered, except isOpen, which then reports open.
        if (mShopGroupOrder.optionalDeliverys == null || mShopGroupOrder.optionalDeliverys.size() == 0 || TextUtils.isEmpty(deliveryType))
            return null;

        for (PreviewShopOptionalDeliveryEntity entity : mShopGroupOrder.optionalDeliverys) {
            if (deliveryType.equals(entity.deliverType)) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public boolean isOpen() {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("STORE_TRANSPORT");
        if (entity != null) {
            // Closed only when the store option says OUT_BIZ_TIME; no store option counts as open.
            return !"OUT_BIZ_TIME".equals(entity.descriptionType);
        }
        return true;
    }

    /**
     * 是否可以立即配送
     */
    public boolean canDeliveryNow() {
        // True only if the store option lists an enabled self_now entry; a missing option or entry
        // list means no immediate delivery.
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("STORE_TRANSPORT");
        if (entity == null || entity.storeDelivery == null) return false;
        for (PreviewStoreDeliveryTypeEntity typeEntity : entity.storeDelivery) {
            if (TextUtils.equals(STORE_DELIVERY_TYPE_NOW, typeEntity.type) && typeEntity.enable) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOwnDelivery() {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("USER_TRANSPORT");
        return entity != null;
    }

    @Override
    public boolean isDelivery() {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("STORE_TRANSPORT");
        return entity != null;
    }

    @Override
    public DepotEntity getDepot() {
        return mShopGroupOrder.depotRespVo;
    }

    @Override
    public long getStartTime(String deliveryType) {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery(deliveryType);
        // Falls back to the current time when the given type is not offered.
        return entity != null ? entity.startFetchAndReserveTime : System.currentTimeMillis();
    }

    @Override
    public boolean isNowStore() {
        return isNowStore;
    }

    @Override
    public String getNowStoreText() {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("STORE_TRANSPORT");
        return entity == null ? "" : entity.deliveriesTimes;
    }

    @Override
    public void setNowStore(boolean isNowStore) {
        this.isNowStore = isNowStore;
    }

    @Override
    public void setDeliveryTime(long delivery, long right) {
        mDeliveryTime = delivery;
        mDeliveryTimeRight = right;
    }

    @Override
    public long getDeliveryTime() {
        return mDeliveryTime;
    }

    @Override
    public void setOwnDeliveryTime(long ownDeliveryTime) {
        mOwnDeliveryTime = ownDeliveryTime;
    }

    //----------------------------------------------------公共信息------------------------------------------------------------------------

    @Override
    public int getGroupType() {
        return mGroupType;
    }

    //----------------------------------------------------业务员------------------------------------------------------------------------

    private FranchiserEntity franchiserEntity;

    @Override
    public void setFranchiser(FranchiserEntity franchiserEntity) {
        this.franchiserEntity = franchiserEntity;
    }

    @Override
    public FranchiserEntity getFranchiser() {
        return franchiserEntity;
    }

    @Override
    public String getPresentType() {
        return mShopGroupOrder.productsPresentType;
    }

    @Override
    public void setPromotionTip(String promotionTip) {
        this.mPromotionTip = promotionTip;
    }

    @Override
    public String getPromotionTip() {
        return mPromotionTip;
    }

    //----------------------------------------------------第三方配送------------------------------------------------------------------------

    @Override
    public String getThirdName() {
        return mPreviewThirdEntity != null ? mPreviewThirdEntity.expressName : "";
    }

    @Override
    public ArrayList<PreviewThirdEntity> getThirdDelivery() {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("THRID_TRANSPORT");
        // Returns null, not an empty list, when no THRID_TRANSPORT option exists.
        return entity != null ? entity.thirdDelivery : null;
    }

    @Override
    public String getThirdCode() {
        return mPreviewThirdEntity != null ? mPreviewThirdEntity.expressCode : "";
    }

    @Override
    public void setThird(PreviewThirdEntity thirdEntity) {
        this.mPreviewThirdEntity = thirdEntity;
    }

    @Override
    public boolean isThird() {
        PreviewShopOptionalDeliveryEntity entity = getGroupDelivery("THRID_TRANSPORT");
        return entity != null;
    }

    //----------------------------------------------------请求参数------------------------------------------------------------------------

    @Override
    public boolean verify() {
        // Checks run in a fixed order and stop at the first failure, passing its message to
        // sendError, so one call reports at most one error.
        if (TextUtils.isEmpty(getDeliveryType())) {
            sendError("请选择配送方式");
            return false;
        }

        // Pickup needs a depot with a code and a positive fetch time, store delivery needs a
        // positive slot only when booked, and the carrier type needs an express code; any other
        // type passes these checks.
        if ("USER_TRANSPORT".equals(getDeliveryType())) {
            if (getDepot() == null || TextUtils.isEmpty(getDepot().depotCode)) {
                sendError("请选择自提地点");
                return false;
            } else if (getOwnDeliveryTime() <= 0) {
                sendError("请选择自提时间");
                return false;
            }
        } else if ("STORE_TRANSPORT".equals(getDeliveryType())) {
            if (!isNowStore() && mDeliveryTime <= 0) {
                sendError("请选择配送时间");
                return false;
            }
        } else if ("THRID_TRANSPORT".equals(getDeliveryType())) {
            if (TextUtils.isEmpty(getThirdCode())) {
                sendError("请选择第三方配送物流");
                return false;
            }
        }

        // A gift or raise-price promotion needs at least one selected item of the matching kind;
        // other promotion types pass.
        if (getUsePromotion() != null) {
            if ("PURCHASE_GIFT".equals(getUsePromotion().promotionType)) {
                ArrayList<ShopPreviewGiftsProductEntity> list = getSelectedGiftsList();
                if (list == null || list.size() == 0) {
                    sendError("请选择赠品");
                    return false;
                }
            } else if ("RAISE_PRICE_REDEMPTION".equals(getUsePromotion().promotionType)) {
                ArrayList<CartItemEntity> list = getSelectedPriceGiftsList();
                if (list == null || list.size() == 0) {
                    sendError("请选择加价换购的商品");
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public Map<String, Object> getRequestMap() {
        // Builds the submit body from the current selections and adds only keys that have a value,
        // so coupon, depotCode and franchiser are left out when null.
        Map<String, Object> maps = MapUtils.newHashMap();

        if (getUseCoupon() != null) {
            maps.put("coupon", getUseCoupon());
        }

        // deliveryReq is omitted when no type is chosen. Example: immediate store delivery gives
        // {deliverType: STORE_TRANSPORT, isAppointment: false, deliveriesTime: store text}, while
        // a booked slot sends reserveTime and reserveTimeRight instead.
        if (!TextUtils.isEmpty(getDeliveryType())) {
            Map<String, Object> deliveryMap = MapUtils.newHashMap();
            deliveryMap.put("deliverType", getDeliveryType());
            if ("USER_TRANSPORT".equals(getDeliveryType())) {
                // A fetch time of 0 is left out rather than sent.
                if (getOwnDeliveryTime() > 0) {
                    deliveryMap.put("selectedFetchTime", getOwnDeliveryTime());
                }
            } else if ("STORE_TRANSPORT".equals(getDeliveryType())) {
                deliveryMap.put("isAppointment", !isNowStore);
                if (!isNowStore) {
                    deliveryMap.put("reserveTime", mDeliveryTime);
                    deliveryMap.put("reserveTimeRight", mDeliveryTimeRight);
                } else {
                    deliveryMap.put("deliveriesTime", getNowStoreText());
                }
            } else if ("THRID_TRANSPORT".equals(getDeliveryType())) {
                deliveryMap.put("expressCode", getThirdCode());
            }
            maps.put("deliveryReq", deliveryMap);
        }

        if (getDepot() != null) {
            maps.put("depotCode", getDepot().depotCode);
        }

        List<CartItemEntity> cartProducts = getCartProducts();
        if (cartProducts != null && cartProducts.size() > 0) {
            List<Map<String, Object>> cartProductsMap = ListUtils.newArrayList();
            // Each cart line is reduced to its code, quantity, scale and iceQuantity.
            for (CartItemEntity product : cartProducts) {
                Map<String, Object> cartProductMap = MapUtils.newHashMap();
                cartProductMap.put("productCode", product.productCode);
                cartProductMap.put("quantity", product.getQuantity());
                cartProductMap.put("scale", product.scale);
                cartProductMap.put("iceQuantity", product.iceQuantity);
                cartProductsMap.add(cartProductMap);
            }
            maps.put("items", cartProductsMap);
        }

        if (getUsePromotion() != null) {
            // The promotion goes through its own toMap, while coupon and franchiser are put in as
            // entity objects.
            maps.put("promotion", getUsePromotion().toMap());

            // Selected gifts are sent only under a PURCHASE_GIFT promotion, so gifts chosen under
            // any other type are not included.
            if ("PURCHASE_GIFT".equals(getUsePromotion().promotionType)) {
                List<ShopPreviewGiftsProductEntity> gifts = getSelectedGiftsList();
                if (gifts != null && gifts.size() > 0) {
                    List<Map<String, Object>> giftsMap = ListUtils.newArrayList();
                    for (ShopPreviewGiftsProductEntity gift : gifts) {
                        Map<String, Object> giftMap = MapUtils.newHashMap();
                        giftMap.put("giftType", gift.giftType);
                        giftMap.put("giftCode", gift.giftCode);
                        giftMap.put("giftIntegral", gift.giftIntegral);
                        giftMap.put("quantity", gift.quantity);
                        giftsMap.add(giftMap);
                    }
                    maps.put("selectedComplimentaryGifts", giftsMap);
                }
            }

            if ("RAISE_PRICE_REDEMPTION".equals(getUsePromotion().promotionType)) {
                List<CartItemEntity> gifts = getSelectedPriceGiftsList();
                if (gifts != null && gifts.size() > 0) {
                    List<Map<String, Object>> giftsMap = ListUtils.newArrayList();
                    for (CartItemEntity item : gifts) {
                        Map<String, Object> giftMap = MapUtils.newHashMap();
                        giftMap.put("productCode", item.productCode);
                        // Every raise-price item is sent as one SINGLE unit, whatever quantity the
                        // cart entity holds.
                        giftMap.put("quantity", 1);
                        giftMap.put("scale", "SINGLE");
                        giftsMap.add(giftMap);
                    }
                    maps.put("raisePriceProducts", giftsMap);
                }
            }
        }

        if (getFranchiser() != null) {
            maps.put("franchiser", getFranchiser());
        }
        return maps;
    }

    //----------------------------------------------------错误信息------------------------------------------------------------------------

    @Override
    public MutableLiveData<RestErrorInfo> getErrorLiveData() {
        return mErrorLiveData;
    }

    @Override
    public int getMaxSelectedGiftsCount() {
        // Fixed at one selected gift per group.
        return 1;
    }

}
