/*
 * Runs the checkout payment flow for an order. Callers set the pay way, order code, summary flag
 * and order ids, then call payByMethod or payByMethodAndId, which either sends a channel-specific
 * request or posts a LiveData signal. Every request goes through submitRequest with success and
 * error callbacks, and results are posted to MutableLiveData fields that the screen observes.
 * Failures go to errorLiveData, sendError or a PayCompleteEntity carrying a message. The
 * password-based paths keep the typed value in payPassword. When they fail they show a notice
 * dialog whose confirm button reopens the pay keyboard and resends, and cancelling posts a
 * PayCompleteEntity with the cancel text. The shared fields orderCode, payWay, summaryOrder,
 * payPassword and orderIds are read when a request is built, so they must be set first.
 */
package com.biz.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import app.base.AppContextHolder;
import app.api.OrderApi;
import app.api.UserMobileApi;
import app.api.UserManager;
import app.api.WalletApi;
import app.api.BeerCardApi;
import com.biz.http.RequestBuilder;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.PayCompleteEntity;
import com.biz.model.entity.WeiXinPayEntity;
import com.biz.model.entity.order.OrderComposeHolderEntity;
import com.biz.model.entity.order.OrderComposePaymentEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.util.BizAlertDialog;
import com.biz.util.ActivityRouter;
import com.biz.util.ValidationUtils;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DialogUtilExt;

public class PayViewModel extends BaseViewModel {

    /**
     * Order code read by every pay request and copied into each PayCompleteEntity. Both
     * dispatchers overwrite it before branching, so a later callback reports the most recently
     * dispatched code.
     */
    private String orderCode;
    /**
     * Channel key compared with equals against the fixed constant strings in the dispatchers. Null
     * or any unmatched value takes the fallback branch, which reposts orderIds.
     */
    private String payWay;
    /**
     * Posted unchanged by the dispatchers' fallback branch and read by the preview success path
     * for its first id. setOrderIds stores the reference it is given.
     */
    protected ArrayList<String> orderIds;
    /**
     * Holds whatever was last typed on the pay keyboard. It is sent as the trade password for
     * wallet and beer-card payment and to WalletApi.verifyUser. The SMS-code prompts also write
     * into this field.
     */
    private String payPassword;

    /**
     * Receives the bank H5 URL built locally in payByMethod; no request is made for the bank
     * channel.
     */
    protected MutableLiveData<String> payUrlLiveData = new MutableLiveData<>();
    /**
     * Carries the non-empty payInfo string from either Alipay request, plain or with an id.
     */
    protected MutableLiveData<String> payInfoLiveData = new MutableLiveData<>();
    /**
     * Carries the tn value from the union-pay object of a successful union-pay response.
     */
    protected MutableLiveData<String> unionPayLiveData = new MutableLiveData<>();
    protected MutableLiveData<WeiXinPayEntity> weiXinPayLiveData = new MutableLiveData<>();
    protected MutableLiveData<ArrayList<String>> orderIdsLiveData = new MutableLiveData<>();
    protected MutableLiveData<List<OrderEntity>> orderListLiveData = new MutableLiveData<>();
    protected MutableLiveData<OrderComposePaymentEntity> paymentLiveData = new MutableLiveData<>();
    /**
     * Only ever posted true by payWallet, as a signal that the wallet channel was chosen;
     * observers start the password step.
     */
    protected MutableLiveData<Object> walletPayLiveData = new MutableLiveData<>();
    protected MutableLiveData<PayCompleteEntity> payCompleteLiveData = new MutableLiveData<>();
    protected MutableLiveData<OrderComposeHolderEntity> orderHolderLiveData = new MutableLiveData<>();
    /**
     * Posted true once the voice code for changing the wallet password was accepted by the server.
     */
    protected MutableLiveData<Object> walletPasswordLiveData = new MutableLiveData<>();
    /**
     * Receives plain message strings from the Alipay, union-pay and WeChat callbacks. The
     * payment-query, order-list, submit and bind paths use sendError instead.
     */
    protected MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    /**
     * Sent with every pay request and as a parameter of the bank URL; it stays false until
     * setSummaryOrder changes it.
     */
    protected boolean summaryOrder = false;
    protected MutableLiveData<ShopPreviewCreateOrderEntity> previewOrderLiveData = new MutableLiveData<>();
    protected MutableLiveData<Object> orderSubmitLiveData = new MutableLiveData<>();
    protected MutableLiveData<Object> bindLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> getOrderSubmitLiveData() {
        return orderSubmitLiveData;
    }

    public MutableLiveData<Object> getBindLiveData() {
        return bindLiveData;
    }

    public MutableLiveData<ArrayList<String>> getOrderIdsLiveData() {
        return orderIdsLiveData;
    }

    public boolean isSummaryOrder() {
        return summaryOrder;
    }

    public MutableLiveData<String> getLoadPayErrorLiveData() {
        return errorLiveData;
    }

    public String getPayWay() {
        return payWay;
    }

    public MutableLiveData<PayCompleteEntity> getPayCompleteLiveData() {
        return payCompleteLiveData;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public MutableLiveData<String> getPayUrlLiveData() {
        return payUrlLiveData;
    }

    public MutableLiveData<OrderComposePaymentEntity> getPaymentLiveData() {
        return paymentLiveData;
    }


    public ArrayList<String> getOrderIds() {
        return orderIds;
    }

    public MutableLiveData<Object> getWalletPasswordLiveData() {
        return walletPasswordLiveData;
    }

    /**
     * Uses the argument rather than the orderCode field and does not store it. The raw payment
     * entity lands in paymentLiveData.
     */
    public void queryPaymentByCode(String orderCode) {
        submitRequest(OrderApi.findPaymentType(orderCode), this::onOrderPaymentLoaded, this::onPaymentLoadError);
    }

    private void onOrderPaymentLoaded(ResponseJson responseJson) {
        // The response data is untyped, so a raw MutableLiveData cast is used to post it into the
        // typed field without a compile-time check.
        if (responseJson.isOk()) {
            ((MutableLiveData) paymentLiveData).postValue(responseJson.data);
        } else {
            sendError(responseJson);
        }
    }

    private void onPaymentLoadError(Throwable throwable) {
        sendError(getErrorInfo(throwable));
    }

    public void loadOrderList() {
        // Reads the orderCode field, so setOrderCode or a dispatcher must have run first; a null
        // code is passed on as is.
        submitRequest(OrderApi.getSupportPaymentsByOrderCode(orderCode), this::onOrderListResult, this::onOrderListError);
    }

    public MutableLiveData<List<OrderEntity>> getOrderListLiveData() {
        return orderListLiveData;
    }

    private void onOrderListResult(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            ((MutableLiveData) orderListLiveData).postValue(responseJson.data);
        } else {
            sendError(responseJson);
        }
    }

    private void onOrderListError(Throwable throwable) {
        sendError(getErrorInfo(throwable));
    }

    public MutableLiveData<String> getUnionPayLiveData() {
        return unionPayLiveData;
    }

    public MutableLiveData<ShopPreviewCreateOrderEntity> getPreviewOrderLiveData() {
        return previewOrderLiveData;
    }

    public MutableLiveData<OrderComposeHolderEntity> getOrderHolderLiveData() {
        return orderHolderLiveData;
    }

    public MutableLiveData<Object> getWalletPayLiveData() {
        return walletPayLiveData;
    }

    public MutableLiveData<WeiXinPayEntity> getWeiXinPayLiveData() {
        return weiXinPayLiveData;
    }

    /**
     * Stores the code, then branches on payWay. For example, with payWay "BANK" and code "A1", a
     * URL is built carrying summaryOrder, orderCode=A1, type=order and the current user id, and it
     * is posted to payUrlLiveData. No request or error path exists for that branch.
     */
    public void payByMethod(String orderCode) {
        setOrderCode(orderCode);
        if ("WECHAT".equals(payWay)) {
            payWeiXin();
        } else if ("WALLET".equals(payWay)) {
            payWallet();
        } else if ("ALIPAY".equals(payWay)) {
            payByAlipay();
        } else if ("BANK".equals(payWay)) {
            // The base URL comes from a string resource and the path is fixed. Public parameters
            // are added in order before getUrl assembles the final string.
            String url = RequestBuilder.builder()
                    .headUrl(AppContextHolder.getContext().getString(R.string.h5_pay_http_url))
                    .url("payFor/bank")
                    .addPublicPara("summaryOrder",isSummaryOrder())
                    .addPublicPara("orderCode", orderCode)
                    .addPublicPara("type", "order")
                    .userId(UserManager.getInstance().getUserId())
                    .getUrl();
            setPayUrl(url);
        } else if ("BEER_CARD".equals(payWay)) {
            payBeerCard();
        } else if ("UNION_PAY_CLOUD".equals(payWay)) {
            payUnionPay();
        } else {
            // Unknown or null pay ways reach here and simply repost the current orderIds for
            // observers to handle.
            orderIdsLiveData.postValue(orderIds);
        }
    }

    public MutableLiveData<String> getPayInfoLiveData() {
        return payInfoLiveData;
    }

    public void payByAlipay() {
        // Requests Alipay pay info for the stored order code without a payment id; the summary
        // flag is read at call time.
        submitRequest(OrderApi.payOrder(orderCode, "ALIPAY", isSummaryOrder()),
                this::onAlipayPayInfoResult, this::onAlipayError);
    }

    private void onAlipayPayInfoResult(ResponseJson json) {
        // Success needs an ok response plus non-null data with a non-empty payInfo. An ok response
        // without payInfo posts a fixed failure text, and a non-ok response posts the server msg.
        if (json.isOk()) {
            if (json.data == null || TextUtils.isEmpty(((OrderPayEntity) json.data).payInfo)) {
                errorLiveData.postValue("加载支付失败！");
            } else {
                payInfoLiveData.postValue(((OrderPayEntity) json.data).payInfo);
            }
        } else {
            errorLiveData.postValue(json.msg);
        }
    }

    private void onAlipayError(Throwable throwable) {
        // Transport failures are reduced to the message of getErrorInfo and posted as text, not
        // routed through sendError.
        errorLiveData.postValue(getErrorInfo(throwable).message);
    }

    public void payAlipayById(long id) {
        // Same as payByAlipay but goes through payOrderV3 with the extra id; the result handling
        // below is identical.
        submitRequest(OrderApi.payOrderV3(orderCode, "ALIPAY", id, isSummaryOrder()),
                this::onAlipayPayInfoResultWithId, this::onAlipayWithIdError);
    }

    private void onAlipayPayInfoResultWithId(ResponseJson json) {
        if (json.isOk()) {
            if (json.data == null || TextUtils.isEmpty(((OrderPayEntity) json.data).payInfo)) {
                errorLiveData.postValue("加载支付失败！");
            } else {
                payInfoLiveData.postValue(((OrderPayEntity) json.data).payInfo);
            }
        } else {
            errorLiveData.postValue(json.msg);
        }
    }

    private void onAlipayWithIdError(Throwable throwable) {
        errorLiveData.postValue(getErrorInfo(throwable).message);
    }

    public void payBeerCard() {
        // The beer-card channel goes through submitOrder, so its first result lands in
        // orderSubmitLiveData, not in any payment LiveData.
        submitOrder();
    }

    /**
     * Only WeChat, Alipay and union pay have id-aware variants. WALLET, BANK and BEER_CARD fall
     * into the orderIds fallback here.
     */
    public void payByMethodAndId(String orderCode, long id) {
        setOrderCode(orderCode);
        if ("WECHAT".equals(payWay)) {
            payWeiXinById(id);
        } else if ("ALIPAY".equals(payWay)) {
            payAlipayById(id);
        } else if ("UNION_PAY_CLOUD".equals(payWay)) {
            payUnionPayById(id);
        } else {
            orderIdsLiveData.postValue(orderIds);
        }
    }

    public void setPayUrl(String url) {
        payUrlLiveData.postValue(url);
    }

    public void payUnionPay() {
        // Requests union-pay data for the stored order code; the answer is handled by
        // onUnionPayResult.
        submitRequest(OrderApi.payOrder(orderCode, "UNION_PAY_CLOUD", isSummaryOrder()),
                this::onUnionPayResult, this::onUnionPayError);
    }

    private void onUnionPayResult(ResponseJson json) {
        if (json.isOk()) {
            // The emptiness test is on payInfo, while the value posted on success is tn from
            // getUnionPay().
            if (json.data == null || TextUtils.isEmpty(((OrderPayEntity) json.data).payInfo)) {
                errorLiveData.postValue("加载支付失败！");
            } else {
                unionPayLiveData.postValue(((OrderPayEntity) json.data).getUnionPay().tn);
            }
        } else {
            errorLiveData.postValue(json.msg);
        }
    }

    private void onUnionPayError(Throwable throwable) {
        errorLiveData.postValue(getErrorInfo(throwable).message);

    }

    public void payUnionPayById(long id) {
        // Id-aware union-pay request through payOrderV3; handled the same way as the plain
        // variant.
        submitRequest(OrderApi.payOrderV3(orderCode, "UNION_PAY_CLOUD", id, isSummaryOrder()),
                this::onUnionPayResultWithId, this::onUnionPayWithIdError);
    }

    private void onUnionPayResultWithId(ResponseJson json) {
        if (json.isOk()) {
            if (json.data == null || TextUtils.isEmpty(((OrderPayEntity) json.data).payInfo)) {
                errorLiveData.postValue("加载支付失败！");
            } else {
                unionPayLiveData.postValue(((OrderPayEntity) json.data).getUnionPay().tn);
            }
        } else {
            errorLiveData.postValue(json.msg);
        }
    }

    private void onUnionPayWithIdError(Throwable throwable) {
        errorLiveData.postValue(getErrorInfo(throwable).message);
    }

    public void payWallet() {
        // No network call is made. Observers of walletPayLiveData are expected to collect the
        // password and call payWalletSubmit.
        walletPayLiveData.postValue(true);
    }

    public void updateOrderHolder(OrderEntity order, OrderComposePaymentEntity payment) {
        // The holder constructor takes the payment first and the order second, the reverse of this
        // method's parameters.
        orderHolderLiveData.postValue(new OrderComposeHolderEntity(payment, order));
    }

    public void setPreviewOrder(ShopPreviewCreateOrderEntity entity) {
        previewOrderLiveData.postValue(entity);
    }

    public void payWeiXin() {
        // Requests WeChat pay parameters. The entity posted on success comes from getWeiXinPay of
        // the response data.
        submitRequest(OrderApi.payOrder(orderCode, "WECHAT", isSummaryOrder()),
                this::onWeiXinPayResult, this::onWeiXinError);
    }

    private void onWeiXinPayResult(ResponseJson json) {
        if (json.isOk()) {
            // Null data is mapped to a null entity, so a missing body and a missing WeChat object
            // both end in the fixed failure text.
            WeiXinPayEntity entity = json.data == null ? null : ((OrderPayEntity) json.data).getWeiXinPay();
            if (entity != null) {
                weiXinPayLiveData.postValue(entity);
            } else {
                errorLiveData.postValue("加载微信支付失败！");
            }
        } else {
            errorLiveData.postValue(json.msg);
        }

    }

    private void onWeiXinError(Throwable throwable) {
        errorLiveData.postValue(getErrorInfo(throwable).message);
    }

    public void payWeiXinById(long id) {
        // Id-aware WeChat request through payOrderV3; the handling mirrors onWeiXinPayResult.
        submitRequest(OrderApi.payOrderV3(orderCode, "WECHAT", id, isSummaryOrder()),
                this::onWeiXinPayResultWithId, this::onWeiXinWithIdError);
    }

    private void onWeiXinPayResultWithId(ResponseJson json) {
        if (json.isOk()) {
            WeiXinPayEntity entity = json.data == null ? null : ((OrderPayEntity) json.data).getWeiXinPay();
            if (entity != null) {
                weiXinPayLiveData.postValue(entity);
            } else {
                errorLiveData.postValue("加载微信支付失败！");
            }
        } else {
            errorLiveData.postValue(json.msg);
        }
    }

    private void onWeiXinWithIdError(Throwable throwable) {
        errorLiveData.postValue(getErrorInfo(throwable).message);
    }

    public void submitOrder() {
        // Calls BeerCardApi.sendPasswordResetCode. payBeerCard reaches this method, and a success
        // or code 7904 posts json.data to orderSubmitLiveData.
        submitRequest(BeerCardApi.sendPasswordResetCode(), this::onOrderSubmitResult, this::onOrderSubmitError);
    }

    private void onOrderSubmitResult(ResponseJson json) {
        // 返回码 7904 同样投递数据
        if (json.isOk() || json.code == 7904) {
            orderSubmitLiveData.postValue(json.data);
        } else {
            sendError(json);
        }
    }

    private void onOrderSubmitError(Throwable throwable) {
        sendError(getErrorInfo(throwable));
    }

    public void bindAccount() {
        // Uses the same request as submitOrder, but only a plain ok posts to bindLiveData; code
        // 7904 here counts as an error.
        submitRequest(BeerCardApi.sendPasswordResetCode(), this::onBindResult, this::onBindError);
    }

    private void onBindResult(ResponseJson json) {
        if (json.isOk()) {
            bindLiveData.postValue(json.data);
        } else {
            sendError(json);
        }
    }

    private void onBindError(Throwable throwable) {
        sendError(getErrorInfo(throwable));
    }

    /**
     * 校验手机号后发送修改支付密码的验证码
     */
    public void requestWalletPasswordChange(String phone) {
        // An invalid phone stops the call before any request, reporting the mobile-validation
        // string resource.
        if (!ValidationUtils.isPhoneNumber(phone)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        // Only the success callback is given, so this path has no local throwable handler.
        submitRequest(UserMobileApi.sendVoiceCode(phone, "CHANGE_WALLET_PASSWORD"), json -> {
            if (json.isOk()) {
                walletPasswordLiveData.postValue(true);
            } else {
                sendError(json);
            }
        });
    }

    public void setSummaryOrder(boolean summaryOrder) {
        this.summaryOrder = summaryOrder;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setOrderIds(ArrayList<String> orderIds) {
        this.orderIds = orderIds;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void payBeerCardSubmit(Context context) {
        // Sends payPassword as the trade password with the fixed BEER_CARD channel. The context is
        // captured so the result can show dialogs.
        submitRequest(OrderApi.payOrderWithTradePwd(orderCode, "BEER_CARD",
                payPassword, isSummaryOrder()), json -> onBeerCardResult(context, json), this::onBeerCardError);
    }

    /**
     * There are three outcomes. With ok and processSuccess the payment is complete. With ok but no
     * processSuccess, confirm asks for an SMS code and dismissing posts a cancel result. With a
     * non-ok response, confirm asks for an SMS code and dismissing only closes the dialog.
     */
    private void onBeerCardResult(Context context, ResponseJson json) {
        if (json.isOk()) {
            // A null body counts as not processed, so it takes the dialog branch and never reaches
            // the completion post.
            if (json.data != null && ((OrderPayEntity) json.data).processSuccess) {
                payCompleteLiveData.postValue(new PayCompleteEntity(orderCode));
            } else {
                AlertDialog.Builder builder =
                        new BizAlertDialog.Builder(context);
                builder
                        .setTitle(context.getString(R.string.dialog_title_notice))
                        .setMessage(json.msg)
                        .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                            promptSmsCode(context, dialog, which);
                        })
                        .setOnDismissListener(dialog -> dismissAndNotifyCancel(dialog))
                        .show();
            }
        } else {
            AlertDialog.Builder builder =
                    new BizAlertDialog.Builder(context);
            builder
                    .setTitle(context.getString(R.string.dialog_title_notice))
                    .setMessage(json.msg)
                    .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                        promptSmsCodeForBeerCard(context, dialog, which);
                    })
                    .setOnDismissListener((DialogInterface dialog) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void onBeerCardError(Throwable throwable) {
        // Network failure ends the flow: a PayCompleteEntity carrying the error message is posted
        // instead of showing a retry dialog.
        payCompleteLiveData.postValue(new PayCompleteEntity(orderCode, getErrorInfo(throwable).message));
    }

    public void payOrderCompose(Activity activity, OrderComposeHolderEntity orderHolder) {
        // Verifies payPassword first. Only after verification is the counter fragment opened with
        // the holder's amounts; no payment is sent here.
        submitRequest(WalletApi.verifyUser(payPassword), json -> onOrderComposeResult(orderHolder, activity, json),
                this::onOrderComposeError);
    }

    private void onOrderComposeResult(OrderComposeHolderEntity orderHolder, Activity activity, ResponseJson json) {
        if (json.isOk()) {
            // KEY_BOOLEAN is false on this path and true in the preview path. KEY_CODE and
            // KEY_ORDER_ID both carry the order's code.
            ActivityRouter.create()
                    .putExtra("KEY_BOOLEAN", false)
                    .putExtra("KEY_VALUE", orderHolder.orderEntity.payableAmount)
                    .putExtra("KEY_CODE", orderHolder.orderEntity.orderCode)
                    .putExtra("KEY_ORDER_ID", orderHolder.orderEntity.orderCode)
                    .putExtra("KEY_KEY1", orderHolder.orderEntity.endPayTime)
                    .putExtra("KEY_BOOLEAN1", true)
                    .putExtra("KEY_VALUE1", orderHolder.orderComposePaymentEntity.walletPayAmount)
                    .putExtra("KEY_VALUE2", orderHolder.orderComposePaymentEntity.otherPayAmount)
                    .startFragment(activity, PreviewCheckOutCounterFragment.class);
        } else {
            // A failed verification shows the server msg, and confirming reopens the password
            // keyboard for another verifyUser attempt.
            AlertDialog.Builder builder =
                    new BizAlertDialog.Builder(activity);
            builder
                    .setTitle(activity.getString(R.string.dialog_title_notice))
                    .setMessage(json.msg)
                    .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                        promptPasswordForOrderCompose(activity, orderHolder, dialog, which);
                    })
                    .setOnDismissListener((DialogInterface dialog) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void onOrderComposeError(Throwable throwable) {
        // A transport failure during verification is reported through payCompleteLiveData with the
        // current orderCode.
        payCompleteLiveData.postValue(new PayCompleteEntity(orderCode, getErrorInfo(throwable).message));
    }

    public void payPreviewOrder(Activity activity, ShopPreviewCreateOrderEntity entity) {
        // Same verify-then-open pattern as payOrderCompose, but it uses the preview entity's
        // summary data.
        submitRequest(WalletApi.verifyUser(payPassword), json -> onPreviewOrderResult(entity, activity, json),
                this::onPreviewOrderError);
    }

    private void onPreviewOrderResult(ShopPreviewCreateOrderEntity entity, Activity activity, ResponseJson json) {
        if (json.isOk()) {
            // KEY_ORDER_ID takes the first entry of orderIds, or an empty string when the list is
            // empty. orderIds must therefore have been set before this runs.
            ActivityRouter.create()
                    .putExtra("KEY_BOOLEAN", true)
                    .putExtra("KEY_LIST", entity.paymentWayList)
                    .putExtra("KEY_VALUE", entity.payableTotalAmount)
                    .putExtra("KEY_CODE", entity.orderSummaryCode)
                    .putExtra("KEY_ORDER_ID", orderIds.size() > 0 ? orderIds.get(0) : "")
                    .putExtra("KEY_KEY1", entity.expireTime)
                    .putExtra("KEY_BOOLEAN1", true)
                    .putExtra("KEY_VALUE1", entity.walletPayAmount)
                    .putExtra("KEY_VALUE2", entity.otherPayAmount)
                    .startFragment(activity, PreviewCheckOutCounterFragment.class);
        } else {
            // Confirm on a failed verification reopens the keyboard bound to the same preview
            // entity.
            AlertDialog.Builder builder =
                    new BizAlertDialog.Builder(activity);
            builder
                    .setTitle(activity.getString(R.string.dialog_title_notice))
                    .setMessage(json.msg)
                    .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                        promptPasswordForPreview(activity, entity, dialog, which);
                    })
                    .setOnDismissListener((DialogInterface dialog) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void onPreviewOrderError(Throwable throwable) {
        payCompleteLiveData.postValue(new PayCompleteEntity(orderCode, getErrorInfo(throwable).message));
    }

    public void payWalletSubmit(Context context) {
        // Wallet payment uses the trade password in payPassword; onWalletPayResult handles the
        // same three outcomes as the beer-card path.
        submitRequest(OrderApi.payOrderWithTradePwd(orderCode, "WALLET",
                payPassword, isSummaryOrder()), json -> onWalletPayResult(context, json), this::onWalletPayError);
    }

    private void onWalletPayResult(Context context, ResponseJson json) {
        if (json.isOk()) {
            // Requires processSuccess; an ok response without it is treated as needing a new
            // password.
            if (json.data != null && ((OrderPayEntity) json.data).processSuccess) {
                payCompleteLiveData.postValue(new PayCompleteEntity(orderCode));
            } else {
                AlertDialog.Builder builder =
                        new BizAlertDialog.Builder(context);
                builder
                        .setTitle(context.getString(R.string.dialog_title_notice))
                        .setMessage(json.msg)
                        .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                            promptPasswordForWallet(context, dialog, which);
                        })
                        .setOnDismissListener(dialog -> dismissAndNotifyWalletCancel(dialog))
                        .show();
            }
        } else {
            AlertDialog.Builder builder =
                    new BizAlertDialog.Builder(context);
            builder
                    .setTitle(context.getString(R.string.dialog_title_notice))
                    .setMessage(json.msg)
                    .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                        // Non-ok responses reopen the keyboard through the retry prompt;
                        // dismissing here only closes the dialog.
                        promptPasswordForWalletRetry(context, dialog, which);
                    })
                    .setOnDismissListener((DialogInterface dialog) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void onWalletPayError(Throwable throwable) {
        payCompleteLiveData.postValue(new PayCompleteEntity(orderCode, getErrorInfo(throwable).message));
    }

    private void promptPasswordForOrderCompose(Activity activity, OrderComposeHolderEntity orderHolder,
                                               DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored. The entered string drives a new
        // verification, and the keyboard's cancel posts a cancel result.
        DialogUtilExt.showPayKeyboardDialog(activity,
                "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801",
                s -> submitOrderComposeWithPassword(activity, orderHolder, s),
                () -> notifyPayCancelledByOrderCompose());
    }

    private void submitOrderComposeWithPassword(Activity activity, OrderComposeHolderEntity orderHolder, String password) {
        // Storing the password first is required, because payOrderCompose reads the field rather
        // than taking it as an argument.
        setPayPassword(password);
        payOrderCompose(activity, orderHolder);
    }

    private void notifyPayCancelledByOrderCompose() {
        // Cancel results carry the current orderCode plus the cancel text from string resources.
        getPayCompleteLiveData()
                .postValue(new PayCompleteEntity(getOrderCode(), getString(R.string.resultcode_weixin_cancel)));
    }

    private void promptPasswordForPreview(Activity activity, ShopPreviewCreateOrderEntity entity,
                                          DialogInterface dialog, int which) {
        // Reopens the password keyboard for the preview path with the same prompt text as the
        // other password prompts.
        DialogUtilExt.showPayKeyboardDialog(activity,
                "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801",
                s -> submitPreviewWithPassword(activity, entity, s),
                () -> notifyPayCancelledByPreview());
    }

    private void submitPreviewWithPassword(Activity activity, ShopPreviewCreateOrderEntity entity, String password) {
        // Same ordering rule: set the field, then call payPreviewOrder, which reads it.
        setPayPassword(password);
        payPreviewOrder(activity, entity);
    }

    private void notifyPayCancelledByPreview() {
        getPayCompleteLiveData()
                .postValue(new PayCompleteEntity(getOrderCode(), getString(R.string.resultcode_weixin_cancel)));
    }

    private void promptPasswordForWallet(Context context, DialogInterface dialog, int which) {
        // Password entry for a wallet payment that returned ok but unprocessed; the entered value
        // resubmits the wallet payment.
        DialogUtilExt.showPayKeyboardDialog(context,
                "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801",
                s -> payWalletByPassword(context, s),
                () -> notifyPayCancelledByWallet());
    }

    private void payWalletByPassword(Context context, String password) {
        // Each entry resubmits through payWalletSubmit, so repeated failures can cycle dialog,
        // keyboard and request until success or cancel.
        setPayPassword(password);
        payWalletSubmit(context);
    }

    private void notifyPayCancelledByWallet() {
        getPayCompleteLiveData()
                .postValue(new PayCompleteEntity(getOrderCode(), getString(R.string.resultcode_weixin_cancel)));
    }

    private void dismissAndNotifyWalletCancel(DialogInterface dialog) {
        // The dialog is dismissed before the cancel result is posted; posting alone would leave
        // the dialog on screen.
        dialog.dismiss();
        getPayCompleteLiveData().postValue(new PayCompleteEntity(getOrderCode(),
                getString(R.string.resultcode_weixin_cancel)));
    }

    private void promptPasswordForWalletRetry(Context context, DialogInterface dialog, int which) {
        // Used after a non-ok wallet response; it behaves the same as promptPasswordForWallet.
        DialogUtilExt.showPayKeyboardDialog(context,
                "\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801",
                s -> payWalletByPasswordRetry(context, s),
                () -> notifyPayCancelledByWalletRetry());
    }

    private void payWalletByPasswordRetry(Context context, String password) {
        // Same set-then-submit order as payWalletByPassword.
        setPayPassword(password);
        payWalletSubmit(context);
    }

    private void notifyPayCancelledByWalletRetry() {
        getPayCompleteLiveData()
                .postValue(new PayCompleteEntity(getOrderCode(), getString(R.string.resultcode_weixin_cancel)));
    }

    private void promptSmsCode(Context context, DialogInterface dialog, int which) {
        // The beer-card prompts use a different prompt string. The value typed here is still
        // stored in payPassword and sent as the trade password.
        DialogUtilExt.showPayKeyboardDialog(context,
                "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801",
                s -> payBeerCardWithPassword(context, s),
                () -> notifyPayCancelledByCode());
    }

    private void payBeerCardWithPassword(Context context, String password) {
        // The SMS code entered replaces payPassword before the beer-card request is resent.
        setPayPassword(password);
        payBeerCardSubmit(context);
    }

    private void notifyPayCancelledByCode() {
        getPayCompleteLiveData()
                .postValue(new PayCompleteEntity(getOrderCode(), getString(R.string.resultcode_weixin_cancel)));
    }

    /**
     * Reached after a non-ok beer-card response; the flow is identical to promptSmsCode.
     */
    private void promptSmsCodeForBeerCard(Context context, DialogInterface dialog, int which) {
        DialogUtilExt.showPayKeyboardDialog(context,
                "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801",
                s -> payBeerCardWithSmsCode(context, s),
                () -> notifyPayCancelledByBeerCardRetry());
    }

    private void payBeerCardWithSmsCode(Context context, String password) {
        // Same set-then-submit order; payBeerCardSubmit reads payPassword when it builds the
        // request.
        setPayPassword(password);
        payBeerCardSubmit(context);
    }

    private void notifyPayCancelledByBeerCardRetry() {
        getPayCompleteLiveData()
                .postValue(new PayCompleteEntity(getOrderCode(), getString(R.string.resultcode_weixin_cancel)));
    }

    private void dismissAndNotifyCancel(DialogInterface dialog) {
        // Closes the beer-card notice dialog, then posts the cancel result for the current order
        // code.
        dialog.dismiss();
        getPayCompleteLiveData().postValue(new PayCompleteEntity(getOrderCode(),
                getString(R.string.resultcode_weixin_cancel)));
    }

}
