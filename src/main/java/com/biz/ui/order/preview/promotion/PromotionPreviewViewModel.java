/*
 * Loads and recalculates the settlement for one promoted product and then creates the order. The
 * intent values set by the fragment feed the first-settlement call. setPreview keeps at most one
 * type-1 delivery group, and buildOrderParams reads it for the recalculation and order-creation
 * requests. First-settlement failures go to errorLiveData3, where the fragment's dialog may close
 * the page. Recalculation failures go to refreshState. After an order is created, the flow either
 * opens a checkout counter or pays directly. A stock failure on a seckill order offers a depot
 * change instead.
 */
package com.biz.ui.order.preview.promotion;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.base.BaseActivity;
import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.event.OrderRefreshEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.model.entity.preview.ShopPreviewEntity;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewHost;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.product.seckill.SeckillDepotFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PromotionPreviewViewModel extends BasePreviewViewModel {

    /**
     * Kept so the confirm handler can dismiss it.
     */
    private ConfirmDialog depotDialog;

    /**
     * These are set from the intent. The first-settlement call uses them, and buildOrderParams
     * uses productCode, promotionId and seckillQuantity.
     */
    private String productCode;
    private String promotionType;
    private long promotionId;

    private int seckillQuantity;
    /**
     * Receives first-settlement errors only; the fragment observes it through getErrorLiveData3.
     */
    protected MutableLiveData<ErrorInfo> errorLiveData3 = new MutableLiveData<>();

    protected MutableLiveData<List<DepotEntity>> depotLiveData = new MutableLiveData<>();

    /**
     * Handles the recalculation response. A failure disables submit and posts to refreshState, not
     * to the dialog-driving errorLiveData3.
     */
    private void onPreviewLoaded(ResponseJson json) {
        if (json.isOk()) {
            setPreview((ShopPreviewEntity) json.data);
            // 获取结算页数据成功，提交按钮
            getSubmitEnabledData().postValue(true);
        } else {
            // 获取结算页数据失败，置灰提交按钮，不执行支付
            getSubmitEnabledData().postValue(false);
            postError(refreshState, json);
        }
    }

    private void onPreviewError(Throwable error) {
        getSubmitEnabledData().postValue(false);
        // 获取效验信息出现异常
        postError(refreshState, getErrorInfo(error));
    }

    @Override
    public void setPreview(ShopPreviewEntity previewEntity) {
        // A null entity leaves the groups alone and resets payment way, consignee and the three
        // amounts to "", null and 0.
        shopPreview = previewEntity;
        if (previewGroups == null) {
            previewGroups = ListUtils.newArrayList();
        }

        if (null !=  shopPreview) {
            if (null !=  shopPreview.flagOrder) {
                // Reuses the existing group instance and swaps in only its shop order, so other
                // state on that instance carries over.
                PreviewOrderInfo info = findGroupByType(1);
                if (null != info) {
                    info.setShopOrder(shopPreview.flagOrder);
                } else {
                    // Inserted at index 0. The load-state LiveData serves as the group's error
                    // sink.
                    previewGroups.add(0, new PromotionDeliveryItem(shopPreview.flagOrder, 1, getLoadState()));
                }
            } else {
                // When the response has no flag order, the stale delivery group is dropped.
                removeGroupByType(1);
            }
        }

        setPaymentWay(shopPreview != null ? shopPreview.paymentWay : "");
        updateConsignee(shopPreview != null ? shopPreview.consignee : null);
        payableTotalAmount = shopPreview != null ? shopPreview.payableTotalAmount : 0;
        deliveryMoney = shopPreview != null ? shopPreview.deliveryMoney : 0;
        deliveryFee = shopPreview != null ? shopPreview.deliveryFee : 0;
    }

    @Override
    public void onPreviewReset() {
        submitRequest(OrderApi.refreshPromotionSettlement(buildOrderParams()), json -> onPreviewLoaded(json), error -> onPreviewError(error));
    }

    @Override
    protected Map<String, Object> buildOrderParams() {
        Map<String, Object> params = MapUtils.newHashMap();
        // The consignee is sent only when its id is positive.
        if (getConsigneeId() > 0) {
            params.put("consigneeId", getConsigneeId());
        }
        // Only type-1 groups contribute. depotCode is added only for a PromotionDeliveryItem that
        // has a depot, and "selectDelivery" may be null.
        for (PreviewHost group : previewGroups) {
            if (1 != group.getTypeCode()) {
                continue;
            }

            if (group instanceof PromotionDeliveryItem) {
                PreviewOrderInfo orderInfo = (PromotionDeliveryItem) group;
                if (orderInfo.getDepot() != null) {
                    params.put("depotCode", orderInfo.getDepot().depotCode);
                }
            }
            params.put("selectDelivery", group.getExtraParams());
        }
        // promotionType sends orderType, which setPromotionType keeps equal to the intent's
        // promotion type. scale is always "SINGLE".
        params.put("promotionType", orderType);
        params.put("scale", "SINGLE");
        params.put("productCode", productCode);
        params.put("promotionId", promotionId);
        params.put("seckillQuantity", seckillQuantity);
        params.put("paymentWay", getPaymentWay());
        params.put("userRemark", userRemark);

        return params;
    }

    public void refreshPreview() {
        // Sends only the four intent values, with no consignee or delivery choice.
        submitRequest(OrderApi.promotionFirstSettlement(productCode, promotionId, promotionType, seckillQuantity), json -> onRefreshResponse(json), error -> onRefreshError(error));
    }

    private void onRefreshResponse(ResponseJson json) {
        if (json.isOk()) {
            setPreview((ShopPreviewEntity) json.data);
            getSubmitEnabledData().postValue(true);
        } else {
            getSubmitEnabledData().postValue(false);
            postError(errorLiveData3, json);
        }
    }

    private void onRefreshError(Throwable error) {
        getSubmitEnabledData().postValue(false);
        postError(errorLiveData3, getErrorInfo(error));
    }

    @Override
    public boolean isSummaryOrder() {
        return true;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // Creates the order from the same parameters as the recalculation.
        submitRequest(OrderApi.createPromotionOrder(buildOrderParams()), json -> onCreateOrderResponse(activity, json), error -> onCreateOrderError(error));
    }

    private void onCreateOrderResponse(Activity activity, ResponseJson json) {
        if (json.isOk()) {
            // Collects the store order code, then the flag order code. An exception here skips
            // setOrderIds, but the rest of the flow still runs.
            ArrayList<String> ids = ListUtils.newArrayList();
            try {
                if (null != ((ShopPreviewCreateOrderEntity) json.data).storeOrder) {
                    ids.add(((ShopPreviewCreateOrderEntity) json.data).storeOrder.orderCode);
                }
                if (null != ((ShopPreviewCreateOrderEntity) json.data).flagOrder) {
                    ids.add(((ShopPreviewCreateOrderEntity) json.data).flagOrder.orderCode);
                }
                setOrderIds(ids);
            } catch (Exception e) {}

            // Listeners are told to refresh orders before the pay flow starts.
            EventBus.getDefault().post(new OrderRefreshEvent());
            // Go pay flow
            String orderCode = ((ShopPreviewCreateOrderEntity) json.data).orderCode;
            setPayWay(getPaymentWay());
            // For the four online ways, the checkout counter opens with the amount, order code,
            // expiry and the first collected id, or "" if none was collected. Any other way pays
            // directly by order code.
            if ("ALIPAY".equals(getPayWay()) || "WECHAT".equals(getPayWay())
                    || "BANK".equals(getPayWay()) || "ONLINEPAY".equals(getPayWay())) {
                ActivityRouter.create().putExtra("KEY_BOOLEAN", true).putExtra("KEY_LIST", getSupportPaymentWays())
                        .putExtra("KEY_VALUE", ((ShopPreviewCreateOrderEntity) json.data).payableTotalAmount).putExtra("KEY_CODE", orderCode)
                        .putExtra("KEY_ORDER_ID", ids.size() > 0 ? ids.get(0) : "")
                        .putExtra("KEY_KEY1", ((ShopPreviewCreateOrderEntity) json.data).expireTime)
                        .startFragment(activity, PreviewCheckOutCounterFragment.class);
            } else {
                payByMethod(orderCode);
            }

        } else if (json.code == 8616 && "seckill".equalsIgnoreCase(getOrderType())) {
            depotDialog = DialogUtil.showCustomDialog(activity, "该门店已选的商品库存不足，请更换门店",
                    BaseViewModel.getString(com.biz.http.R.string.btn_cancel),
                    BaseViewModel.getString(com.sytelio.b2c.R.string.text_change_depot),
                    null,
                    confirm -> onChangeDepotConfirmed(activity, confirm));
            ((BaseActivity) activity).setProgressVisible(false);
        } else {
            // All other failures use the generic error path.
            sendError(json);
        }
    }

    private void onCreateOrderError(Throwable error) {
        sendError(getErrorInfo(error));
    }

    private void onChangeDepotConfirmed(Activity activity, Object confirm) {
        depotDialog.dismiss();
        // Opens the seckill depot picker for the current product.
        ActivityRouter.create().putExtra("KEY_ID", getProductCode()).startFragment(activity, SeckillDepotFragment.class);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
        // Also sets the order type, which buildOrderParams and the seckill check read.
        setOrderType(promotionType);
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public void loadDepots(String productCode) {
        // No error handler is passed, so only responses reach onDepotsLoaded.
        submitRequest(OrderApi.findSecondKillDepot(productCode), json -> onDepotsLoaded(json));
    }

    private void onDepotsLoaded(ResponseJson json) {
        // A raw cast lets the untyped response data be posted to the depot list.
        if (json.isOk()) {
            ((MutableLiveData) depotLiveData).postValue(json.data);
        } else {
            postError(refreshState, json);
        }
    }

    public MutableLiveData<List<DepotEntity>> getDepotLiveData() {
        return depotLiveData;
    }

    public MutableLiveData<ErrorInfo> getErrorLiveData3() {
        return errorLiveData3;
    }

    public void setSeckillQuantity(int seckillQuantity) {
        this.seckillQuantity = seckillQuantity;
    }

}
