/*
 * Loads the shop order preview, builds the order parameters and submits the order.
 * reloadPreviewData does the first settlement and onPreviewReset re-settles with freshly built
 * parameters; both post a submit-enabled flag that the fragment observes. First-load errors go to
 * errorData, which the fragment shows as a retry dialog, while refresh errors go to refreshState.
 * onActivityAttached creates the order, and onOrderCreated then chooses the payment route.
 */
package com.biz.ui.order.preview.shop;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;
import app.api.UserManager;

import com.biz.base.ErrorInfo;
import com.biz.event.OrderChangedEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.model.entity.preview.ShopPreviewEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class ShopPreviewViewModel extends BasePreviewViewModel {
    private String detailAddress;
    private boolean flagEnabled = false;
    private String consigneePhone;
    protected MutableLiveData<ErrorInfo> errorData = new MutableLiveData<>();
    /**
     * Holds the last preview that loaded successfully. On failure it is shown again, so the screen
     * keeps its previous data; it is null until the first success.
     */
    private ShopPreviewEntity previewEntity;

    private void onOrderCreated(Activity activity, ResponseJson response) {
        if (response.isOk()) {
            UserManager.onOrderSubmitted();
            if(null != response.data){
                // The payment way from the response is stored first, because the routing below
                // reads it back through getPaymentWay().
                setPaymentWay(((ShopPreviewCreateOrderEntity)response.data).paymentWay);
            }

            ArrayList<String> orderIds = ListUtils.newArrayList();
            // If response.data is null, the first cast dereference throws, the exception is
            // caught, and setOrderIds is not called.
            try {
                if (null != ((ShopPreviewCreateOrderEntity) response.data).storeOrder) {
                    orderIds.add(((ShopPreviewCreateOrderEntity) response.data).storeOrder.orderCode);
                }
                if (null != ((ShopPreviewCreateOrderEntity) response.data).flagOrder) {
                    orderIds.add(((ShopPreviewCreateOrderEntity) response.data).flagOrder.orderCode);
                }
                setOrderIds(orderIds);
            }catch (Exception e){}

            EventBus.getDefault().post(new OrderChangedEvent());

            // The summary order code, or null when the response carries no data.
            String mallOrderCode = null != response.data ? ((ShopPreviewCreateOrderEntity) response.data).orderSummaryCode : null;

            setPayWay(getPaymentWay());

            // A compose order gets the supported payment ways and becomes the preview order. The
            // four online ways open the checkout counter. Any other way pays directly using the
            // summary code.
            if (null != response.data && ((ShopPreviewCreateOrderEntity) response.data).composeFlag) {
                ((ShopPreviewCreateOrderEntity) response.data).paymentWayList = getSupportPaymentWays();
                setPreviewOrder(((ShopPreviewCreateOrderEntity) response.data));

            } else if ("ALIPAY".equals(getPaymentWay()) || "WECHAT".equals(getPaymentWay())
                    || "BANK".equals(getPaymentWay()) || "ONLINEPAY".equals(getPaymentWay())) {

                // KEY_ORDER_ID carries the first collected order code (the store order if present,
                // otherwise the flag order), or "" when none was collected.
                ActivityRouter.create().putExtra("KEY_BOOLEAN", true)
                        .putExtra("KEY_LIST", getSupportPaymentWays())
                        .putExtra("KEY_VALUE", ((ShopPreviewCreateOrderEntity) response.data).payableTotalAmount)
                        .putExtra("KEY_CODE", mallOrderCode)
                        .putExtra("KEY_ORDER_ID", orderIds.size() > 0 ? orderIds.get(0) : "")
                        .putExtra("KEY_KEY1", ((ShopPreviewCreateOrderEntity) response.data).expireTime)
                        .startFragment(activity, PreviewCheckOutCounterFragment.class);

            } else {
                payByMethod(mallOrderCode);
            }

            if(null!= response.data && !TextUtils.isEmpty(((ShopPreviewCreateOrderEntity) response.data).deliveTimeTitle)) {
                // The toast is created short and then switched to LENGTH_LONG before it is shown.
                Toast toast = Toast.makeText(activity, ((ShopPreviewCreateOrderEntity) response.data).deliveTimeTitle, Toast.LENGTH_SHORT);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // For these two response codes, the server message is shown in a one-button dialog
            // that closes the activity and reopens the cart. Every other failure goes to
            // sendError.
            if (response.code == 8700 || response.code == 8616) {
                DialogUtil.showCustomDialog(activity, response.msg, "确定", null, whatever -> {
                    if (null != activity) {
                        activity.finish();
                        //回到购物车
                        ActivityRouter.create().setClass(activity, NowCartActivity.class).start();
                    }
                }, null);
            } else
                sendError(response);
        }
    }

    private void onOrderError(final Throwable e) {
        sendError(getErrorInfo(e));
    }

    private void onPreviewLoaded(ResponseJson response) {
        if (response.isOk()) {
            previewEntity = (ShopPreviewEntity) response.data;

            setPreview(previewEntity);

            // Posting true makes the fragment hide the progress spinner and redraw the order
            // views.
            getSubmitEnabledData().postValue(true);
        } else {
            setPreview(previewEntity);
            getSubmitEnabledData().postValue(false);
            // First-load failures go to errorData, which the fragment turns into the retry or
            // close dialog.
            postError(errorData, response);
        }
    }

    private void onPreviewLoadError(Throwable e) {
        setPreview(previewEntity);
        getSubmitEnabledData().postValue(false);
        postError(errorData, getErrorInfo(e));
    }

    private void onPreviewRefreshed(ResponseJson response) {
        if (response.isOk()) {

            previewEntity = (ShopPreviewEntity) response.data;

            setPreview(previewEntity);

            getSubmitEnabledData().postValue(true);
        } else {
            setPreview(previewEntity);
            getSubmitEnabledData().postValue(false);
            // Refresh failures go to refreshState instead of errorData, so they do not open the
            // fragment's error dialog.
            postError(refreshState,response);
        }

    }

    private void onPreviewRefreshError(Throwable throwable) {
        setPreview(previewEntity);
        getSubmitEnabledData().postValue(false);
        postError(refreshState, getErrorInfo(throwable));
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    @Override
    public boolean isSummaryOrder() {
        return true;
    }

    @Override
    protected Map<String, Object> buildOrderParams() {
        Map<String, Object> params = super.buildOrderParams();
        // The delivery type of group 2 decides which consignee fields are added; if there is no
        // such group, only the base parameters are sent.
        PreviewOrderInfo previewOrderInfo = findGroupByType(2);
        // Pickup by the user only needs the typed phone. Store or third-party delivery adds fields
        // only when no saved consignee id exists (id ≤ 0).
        if (previewOrderInfo != null && "USER_TRANSPORT".equals(previewOrderInfo.getDeliverType())) {
            params.put("consigneeMobile", getConsigneePhone());
        } else if (previewOrderInfo != null && ("STORE_TRANSPORT".equals(previewOrderInfo.getDeliverType())
                || "THRID_TRANSPORT".equals(previewOrderInfo.getDeliverType()))) {
            //没有地址id
            if (consigneeId <= 0) {
                // Joins the global address text and the typed detail with one space, so "X" and
                // "Room 5" become "X Room 5".
                params.put("address", UserManager.getInstance().getAddressText() + " " + getDetailAddress());
                // Without user info, both the mobile and the name are sent as "". The name field
                // is filled with the masked mobile.
                params.put("consigneeMobile", (null != UserManager.getInstance().getUserInfo())
                        ? UserManager.getInstance().getUserInfo().mobile : "");

                params.put("consigneeName", (null != UserManager.getInstance().getUserInfo())
                        ? UserManager.getInstance().getUserInfo().getHideMobile() : "");

            }
        }
        return params;
    }

    @Override
    public void onPreviewReset() {
        // The parameters are rebuilt on every reset, so the current delivery type and inputs are
        // sent again with each settle request.
        Map<String, Object> params = buildOrderParams();
        submitRequest(OrderApi.settleMallOrder(params), response ->
                        onPreviewRefreshed(response),
                throwable -> {
                    onPreviewRefreshError(throwable);
                });
    }

    public void reloadPreviewData() {
        // The first settlement uses the flags and buy-now product that the fragment copied from
        // the intent in onAttach.
        submitRequest(OrderApi.firstSettlement(flagEnabled, buyNowFlag, buyNowProduct, loaded), response -> {
            onPreviewLoaded(response);
        }, throwable -> {
            onPreviewLoadError(throwable);
        });
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public MutableLiveData<ErrorInfo> getErrorData() {
        return errorData;
    }

    public String getConsigneePhone(){
        return consigneePhone;
    }

    @Override
    public void onActivityAttached(final Activity activity) {
        // This submits the order, not a preview. The activity is passed on so the outcome can show
        // dialogs and toasts and open the payment screens.
        Map<String, Object> params = buildOrderParams();
        submitRequest(OrderApi.createOrder(params), response -> {
                    onOrderCreated(activity, response);
                },
                throwable -> {
                    onOrderError(throwable);
                });
    }
}
