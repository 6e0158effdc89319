/*
 * Holds the state of an order preview screen and turns it into submit parameters. setPreview
 * copies a ShopPreviewEntity into fields and keeps one PreviewOrderInfo group per type code (2 for
 * the store order, 1 for the flagship order), which the per-group setters and canSubmit then walk.
 * buildOrderParams reads those fields and groups back out into the request map. A picked address
 * may go through a nearby-depot request whose result is posted on LiveData and the EventBus, and
 * the delivery fee is fetched on its own into a separate LiveData.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;
import app.api.UserManager;

import com.biz.base.ErrorInfo;
import com.biz.event.StringPairHolder;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.LocationEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;
import com.biz.model.entity.preview.DeliveryFeeEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.PriorityDeliveryEntity;
import com.biz.model.entity.preview.ShopGroupOrderEntity;
import com.biz.model.entity.preview.ShopPreviewEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.model.entity.preview.ShopPreviewIntegralEntity;
import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.ui.order.PayViewModel;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class BasePreviewViewModel extends PayViewModel implements PreviewSettings, PreviewMarker, PreviewAmountInfo {

    /**
     * Shared with every group: setPreview hands this same LiveData to each new PreviewOrderInfo,
     * so the groups and the view model post to one channel.
     */
    protected MutableLiveData<ErrorInfo> loadState = new MutableLiveData<>();
    protected ShopPreviewEntity shopPreview;
    /**
     * Stays null until the first setPreview call; buildOrderParams iterates it without a null
     * check, so it needs setPreview to have run first.
     */
    protected ArrayList<PreviewOrderInfo> previewGroups;
    /**
     * Read by canSubmit, and sent as paymentWay by buildOrderParams unless walletFlag is set.
     */
    private String paymentWay;
    protected MutableLiveData<ErrorInfo> refreshState = new MutableLiveData<>();
    protected MutableLiveData<Boolean> submitEnabledData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> depotChangedData = new MutableLiveData<>();
    protected MutableLiveData<LocationEntity> locationData = new MutableLiveData<>();
    private AddressEntity selectedAddress;
    /**
     * Sent as consigneeId only when greater than zero; zero or a negative value leaves the key
     * out.
     */
    protected long consigneeId;
    /**
     * setOrderType replaces a null or empty value with store or flash, depending on
     * UserManager.isShop().
     */
    protected String orderType = "flash";
    protected String userRemark;
    protected long payableTotalAmount;
    protected long deliveryMoney;
    protected long memberTotalAmount;
    protected long discountAmount;
    protected String storeTransportDisableMsg;
    protected String memberNewType;
    public DelayCompensateEntiy delayCompensate;
    protected boolean loaded = false;
    /**
     * True only after updateConsignee sees the address differ from the previous one; setPreview
     * resets it to false, and buildOrderParams sends it only when true.
     */
    protected boolean changeConsignee = false;
    private boolean walletFlag;

    public long deliveryFee;
    protected MutableLiveData<DeliveryFeeEntity> deliveryFeeData = new MutableLiveData<>();

    protected String deliveryFeeTip;
    /**
     * Boxed so it stays null when there is no preview, a third state beside true and false.
     */
    protected Boolean feeTip;
    public long packingFee;
    public String packingFeeTip;
    protected ShopPreviewIntegralEntity integralConsumePromotion;
    protected boolean selectIntegralConsume;
    public boolean packingFeeTipShown;
    protected boolean useFreeSendFlag;

    protected int purchaseSecond;
    protected ArrayList<CartItemEntity> optionalPurchaseProducts;
    protected long purchaseDifference;
    protected long limitPrice;
    protected String purchaseContent;

    protected PreviewPromotionEntity orderPromotion;
    protected ArrayList<PreviewPromotionEntity> orderPromotionGifts;
    protected ArrayList<ShopPreviewGiftsProductEntity> orderOptionalComplimentaryGifts;
    protected ArrayList<ShopPreviewGiftsProductEntity> orderSelectedComplimentaryGifts;
    protected String orderProductsPresentType;

    protected boolean buyNowFlag;
    protected ProductBuyNowEntity buyNowProduct;

    public void onActivityAttached(Activity activity) {
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public MutableLiveData<ErrorInfo> getLoadState() {
        return loadState;
    }

    /**
     * Linear search that returns the first group with the code, or null for a missing, empty or
     * non-matching list.
     */
    public PreviewOrderInfo findGroupByType(int typeCode) {
        if (previewGroups == null || previewGroups.size() == 0) {
            return null;
        }

        for (PreviewOrderInfo groupInfo : previewGroups) {
            if (groupInfo.getTypeCode() == typeCode) {
                return groupInfo;
            }
        }

        return null;
    }

    public MutableLiveData<Boolean> getSubmitEnabledData() {
        return submitEnabledData;
    }


    public MutableLiveData<ErrorInfo> getRefreshState() {
        return refreshState;
    }

    public long getMemberTotalAmount() {
        return memberTotalAmount;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Optional keys (consigneeId, changeConsignee and the two group entries) appear only when
     * their condition holds; every other key is always present, so userRemark can be sent as null.
     */
    protected Map<String, Object> buildOrderParams() {
        Map<String, Object> map = MapUtils.newHashMap();
        if (consigneeId > 0) {
            map.put("consigneeId", consigneeId);
        }

        // group type 1 is the flagship order, 2 the store order
        for (PreviewHost host : previewGroups) {
            // Groups without a shop order add nothing, so a missing store or flagship order simply
            // leaves its key out of the map.
            if (!host.hasShopOrder()) {
                continue;
            }
            if (1 == host.getTypeCode()) {
                map.put("mallFlagshipOrder", host.getExtraParams());

            } else if (2 == host.getTypeCode()) {
                map.put("mallStoreOrder", host.getExtraParams());
            }
        }

        if (changeConsignee) {
            map.put("changeConsignee", changeConsignee);
        }

        map.put("orderType", orderType);
        map.put("payableTotalAmount", payableTotalAmount);
        // With walletFlag true, the key becomes WALLET whatever paymentWay holds, and walletFlag
        // true is sent alongside it.
        map.put("paymentWay", isWalletFlag() ? "WALLET" : getPaymentWay());
        map.put("userRemark", userRemark);
        map.put("orderFlag", 1);
        map.put("selectIntegralConsume", selectIntegralConsume);
        map.put("useFreeSendFlag", useFreeSendFlag);
        map.put("walletFlag",isWalletFlag());

        return map;
    }

    public ArrayList<PreviewOrderInfo> getGroups() {
        return previewGroups;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isWalletFlag() {
        return walletFlag;
    }

    protected void removeGroupByType(int typeCode) {

        if (previewGroups == null || previewGroups.size() == 0) {
            return;
        }

        // Walks backward so that removing index i does not shift elements still to be visited;
        // every group with the code is removed, not only the first.
        for (int i = previewGroups.size() - 1; i >= 0; i--) {
            if (previewGroups.get(i).getTypeCode() == typeCode) {
                previewGroups.remove(i);
            }
        }
    }

    public void onPreviewReset() {

    }

    /** A picked address: at a store, its store is checked; in the mall (no store) it is used at once and the preview asked again. */
    public void onAddressSelected(AddressEntity addressEntity) {
        // When isShop() is false, the address first goes through checkDeliveryDepot; otherwise it
        // is stored on UserManager at once and depotChangedData is posted true.
        if (!UserManager.getInstance().isShop()) {
            checkDeliveryDepot(addressEntity);
            return;
        }
        UserManager.getInstance().setAddress(addressEntity);
        depotChangedData.postValue(true);
    }

    public void checkDeliveryDepot(AddressEntity addressEntity) {
        // Asks for depots near the address's coordinates; a response goes to handleAddressResponse
        // with the same address, and a throwable goes to handleError.
        submitRequest(DepotApi.getNearbyDepots(addressEntity.loginLat, addressEntity.loginLon),
                json -> handleAddressResponse(addressEntity, json),
                throwable -> handleError(throwable));
    }

    private void handleAddressResponse(AddressEntity addressEntity, ResponseJson json) {
        if (json.isOk()) {
            // Null data is treated as an empty list, so the size check below just skips
            // everything.
            if (json.data == null) {
                json.data = ListUtils.newArrayList();
            }

            // An empty depot list changes nothing and posts nothing.
            if (((ArrayList) json.data).size() > 0) {
                String depotCode = UserManager.getInstance().getDepot().depotCode;
                // The first depot in the response is taken as the nearest one.
                String nearestDepotCode = ((DepotEntity) ((ArrayList) json.data).get(0)).depotCode;

                // TextUtils.equals treats two nulls as equal, so a null current code and a null
                // nearest code count as unchanged.
                boolean changed = !TextUtils.equals(depotCode, nearestDepotCode);

                if (changed) {
                    // A different depot is not applied here: a LocationEntity pairing that depot
                    // with the address is posted, so an observer can decide what to do.
                    locationData.postValue(new LocationEntity((DepotEntity) ((ArrayList) json.data).get(0), addressEntity));
                } else {
                    // Same depot: the location, depot and address are stored on UserManager, and
                    // observers of depotChangedData are told to refresh.
                    UserManager.getInstance().saveLocation(UserManager.getInstance().isShop(), addressEntity.loginLat, addressEntity.loginLon);
                    depotChangedData.postValue(true);
                    UserManager.getInstance().setDepot((DepotEntity) ((ArrayList) json.data).get(0));
                    UserManager.getInstance().setAddress(addressEntity);

                    // only the part of the address name before "&&" is shown
                    String tips = "";
                    if (!TextUtils.isEmpty(addressEntity.addressName)) {
                        int index = addressEntity.addressName.indexOf("&&");
                        // The check is index > 0 rather than >= 0, so a name that starts with &&
                        // is shown whole. Example: Home&&Gate 2 gives Home, while &&Gate 2 stays
                        // as it is.
                        if (index > 0) {
                            tips = addressEntity.addressName.substring(0, addressEntity.addressName.indexOf("&&"));
                        } else {
                            tips=addressEntity.addressName;
                        }
                    }
                    // Posted on the default EventBus so that subscribers outside this view model
                    // receive the short address text.
                    EventBus.getDefault().post(new StringPairHolder(tips));
                }
            }
        } else {
            sendError(json);
        }
    }

    private void handleError(Throwable throwable) {
        // Turns the throwable into an ErrorInfo and reports it through sendError, the same path as
        // a failed response.
        ErrorInfo errorInfo = getErrorInfo(throwable);
        sendError(errorInfo);
    }

    /**
     * Compares the new address with the previous one. Null to non-null, or the reverse, sets
     * changeConsignee true; two addresses set it to whether their ids differ; two nulls leave it
     * as it was. Example: previous id 5 and new id 7 give true, and new id 5 gives false.
     */
    public void updateConsignee(AddressEntity addressEntity) {
        if (selectedAddress == null && addressEntity != null) {
            changeConsignee = true;
        } else if (selectedAddress != null && addressEntity == null) {
            changeConsignee = true;
        } else if (selectedAddress != null && addressEntity != null) {
            changeConsignee = selectedAddress.getId() != addressEntity.getId();
        }
        selectedAddress = addressEntity;
    }

    public void setBuyNowFlag(boolean buyNowFlag) {
        this.buyNowFlag = buyNowFlag;
    }

    public void setConsigneeId(long consigneeId) {
        this.consigneeId = consigneeId;
    }

    /**
     * Applies to the first group that has a shop order and the given type code, then stops; a
     * group without a shop order is skipped even when its code matches.
     */
    public void updateGroupAmounts(long shopAmount, long reserveAmount, int typeCode) {
        if (previewGroups == null || previewGroups.size() == 0) {
            return;
        }

        for (PreviewOrderInfo groupInfo : previewGroups) {
            if (!groupInfo.hasShopOrder()) {
                continue;
            }
            if (typeCode == groupInfo.getTypeCode()) {
                groupInfo.setReserveTimes(shopAmount, reserveAmount);
                return;
            }
        }
    }

    /**
     * Same lookup as updateGroupAmounts, setting the appointment flag on the matching group.
     */
    public void setGroupChecked(boolean checked, int typeCode) {
        if (previewGroups == null || previewGroups.size() == 0) {
            return;
        }

        for (PreviewOrderInfo groupInfo : previewGroups) {
            if (!groupInfo.hasShopOrder()) {
                continue;
            }

            if (typeCode == groupInfo.getTypeCode()) {
                groupInfo.setAppointment(checked);
                return;
            }
        }
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }

    /**
     * These overrides fall back to neutral values when no preview is loaded: false, the string 0,
     * an empty string or a new empty list.
     */
    @Override
    public boolean isWallet() {
        return shopPreview != null ? shopPreview.isWallet() : false;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public String beerCardBalance() {
        return shopPreview != null ? (shopPreview.beerCardBalance()) : ("0");
    }

    /**
     * A null preview leaves the groups as they are but resets the copied fields to zero, empty,
     * false or null, and gives storeTransportDisableMsg a fixed fallback text.
     */
    public void setPreview(ShopPreviewEntity preview) {
        this.shopPreview = preview;
        if (previewGroups == null) {
            previewGroups = ListUtils.newArrayList();
        }

        if (shopPreview != null) {
            // Existing groups are reused by type so their state survives a refresh; only the shop
            // order inside them is swapped.
            PreviewOrderInfo group2 = findGroupByType(2);
            if (group2 != null) {
                group2.setShopOrder(shopPreview.storeOrder);
            } else {
                // New groups go store first. Starting from an empty list, type 2 is inserted at
                // index 0 and then type 1 is appended, giving the order [2, 1].
                previewGroups.add(0, new PreviewOrderInfo(shopPreview.storeOrder, 2, getLoadState()));
            }

            PreviewOrderInfo group1 = findGroupByType(1);
            if (group1 != null) {
                group1.setShopOrder(shopPreview.flagOrder);
            } else {
                previewGroups.add(new PreviewOrderInfo(shopPreview.flagOrder, 1, getLoadState()));
            }
        }

        setPaymentWay(shopPreview != null ? shopPreview.paymentWay : "");
        // Records the server's consignee as the baseline for later updateConsignee calls; the
        // changeConsignee value it computes is cleared again below.
        updateConsignee(shopPreview != null ? shopPreview.consignee : null);

        payableTotalAmount = shopPreview != null ? shopPreview.payableTotalAmount : 0;
        deliveryMoney = shopPreview != null ? shopPreview.deliveryMoney : 0;
        memberTotalAmount = shopPreview != null ? shopPreview.memberTotalAmount : 0;
        discountAmount = shopPreview != null ? shopPreview.discountAmount : 0;
        storeTransportDisableMsg = shopPreview != null ? shopPreview.storeTransportDisableMsg : "不满起送金额，可自提";
        delayCompensate = shopPreview != null ? shopPreview.slowWillCompensate : null;

        deliveryFee = shopPreview != null ? shopPreview.deliveryFee : 0;
        deliveryFeeTip = shopPreview != null ? shopPreview.deliveryFeeTip : "";

        feeTip = shopPreview != null ? shopPreview.isFeeTip : null;
        packingFee = shopPreview != null ? shopPreview.packingFee : 0;
        packingFeeTip = shopPreview != null ? shopPreview.packingFeeTip : "";

        integralConsumePromotion = shopPreview != null ? shopPreview.integralConsumePromotionInfo : null;
        selectIntegralConsume = shopPreview != null ? shopPreview.selectIntegralConsume : false;
        packingFeeTipShown = shopPreview != null ? shopPreview.isPackingFeeTip : false;
        useFreeSendFlag = shopPreview != null ? shopPreview.useFreeSendFlag : false;
        // A fresh preview counts as having no consignee change until the user picks another
        // address.
        changeConsignee = false;

        purchaseSecond = shopPreview != null ? shopPreview.purchaseSecond : 0;
        optionalPurchaseProducts = shopPreview != null ? shopPreview.optionalPurchaseProducts : null;
        purchaseDifference = shopPreview != null ? shopPreview.purchaseDifference : 0;
        limitPrice = shopPreview != null ? shopPreview.limitPrice : 0;
        purchaseContent = shopPreview != null ? shopPreview.purchaseContent : "";

        orderPromotion = shopPreview != null ? shopPreview.orderPromotion : null;
        orderPromotionGifts = shopPreview != null ? shopPreview.orderPromotionGifts : null;
        orderOptionalComplimentaryGifts = shopPreview != null ? shopPreview.orderOptionalComplimentaryGifts : null;
        orderSelectedComplimentaryGifts = shopPreview != null ? shopPreview.orderSelectedComplimentaryGifts : null;
        orderProductsPresentType = shopPreview != null ? shopPreview.orderProductsPresentType : "";


        walletFlag = shopPreview != null ? shopPreview.walletFlag : false;

        // memberNewType is overwritten only when the nested value exists; otherwise the value from
        // the previous preview is kept.
        if (
                shopPreview != null && shopPreview.storeOrder != null &&
                        shopPreview.storeOrder.memberTypeDeliveryVo != null &&
                        shopPreview.storeOrder.memberTypeDeliveryVo.memberNewType != null) {
            this.memberNewType = shopPreview.storeOrder.memberTypeDeliveryVo.memberNewType;
        }
    }

    @Override
    public long getDeliveryMoney() {
        return deliveryMoney;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
        if (TextUtils.isEmpty(orderType)) {
            this.orderType = UserManager.getInstance().isShop() ? "store" : "flash";
        }
    }


    @Override
    public String isBeerCard() {
        return shopPreview != null ? (shopPreview.isBeerCard()) : ("");
    }

    public void setBuyNowProduct(ProductBuyNowEntity buyNowProduct) {
        this.buyNowProduct = buyNowProduct;
    }

    @Override
    public long getPayableTotalAmount() {
        return payableTotalAmount;
    }

    public void setSelectIntegralConsume(boolean selectIntegralConsume) {
        this.selectIntegralConsume = selectIntegralConsume;
    }

    @Override
    public ArrayList<String> getSupportPaymentWays() {
        return shopPreview != null ? shopPreview.supportPaymentWays : ListUtils.newArrayList();
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    @Override
    public String walletBalance() {
        return shopPreview != null ? shopPreview.walletBalance() : "0";
    }

    public void setWalletFlag(boolean walletFlag) {
        this.walletFlag = walletFlag;
    }

    @Override
    public String getPaymentWay() {
        return paymentWay;
    }

    @Override
    public boolean isEnabled() {
        // Always true; no condition is checked.
        return true;
    }

    /**
     * Fails with a message when paymentWay is null or empty. It then requires validate() to pass
     * on each group that has a shop order, stopping at the first failure. A null group list
     * passes.
     */
    public boolean canSubmit() {
        if (TextUtils.isEmpty(paymentWay)) {
            sendError("请选择支付方式");
            return false;
        }

        if (previewGroups != null) {
            for (PreviewOrderInfo orderInfo : previewGroups) {
                if (!orderInfo.hasShopOrder()) {
                    continue;
                }

                if (!orderInfo.validate()) {
                    return false;
                }
            }
        }

        return true;
    }


    public void updateGroupLimit(long limitTime, int typeCode) {
        if (previewGroups == null || previewGroups.size() == 0) {
            return;
        }

        for (PreviewOrderInfo groupInfo : previewGroups) {
            if (!groupInfo.hasShopOrder()) {
                continue;
            }
            if (typeCode == groupInfo.getTypeCode()) {
                groupInfo.setSelectedFetchTime(limitTime);
                return;
            }
        }
    }

    @Override
    public String getStoreTransportDisableMsg() {
        return storeTransportDisableMsg;
    }

    @Override
    public String getMemberNewType() {
        return memberNewType;
    }

    public MutableLiveData<Boolean> getDepotChangedData() {
        return depotChangedData;
    }

    public MutableLiveData<LocationEntity> getLocationData() {
        return locationData;
    }

    public long getConsigneeId() {
        return consigneeId;
    }

    public void loadDeliveryFee() {
        submitRequest(
                DepotApi.getDeliveryFee(),
                json -> handleDeliveryFee(json)
        );
    }

    private void handleDeliveryFee(ResponseJson json) {
        // On an ok response, the raw cast lets json.data be posted without a type check, so
        // observers get whatever object the response holds; any other response goes to sendError.
        if (json.isOk()) {
            ((MutableLiveData) deliveryFeeData).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    public MutableLiveData<DeliveryFeeEntity> getDeliveryFeeData() {
        return deliveryFeeData;
    }
}
