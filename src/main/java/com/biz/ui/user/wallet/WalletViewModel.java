/*
 * Drives wallet screens: it loads the balance, recharge rules, pay ways and nearby recharge
 * amounts, and starts recharge payments, publishing each result through its own LiveData. A
 * successful balance load stores the account, frozen rate and promotion tiers in fields that
 * calculateTotalCredit reads later. The setters must fill the recharge parameters before
 * payByAlipay, payWeiXin or submitPay, because all three send the same WalletApi.recharge request.
 * They differ only in how the response is turned into pay info, WeChat pay data or an error
 * message.
 */
package com.biz.ui.user.wallet;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.WalletApi;

import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.WeiXinPayEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.model.entity.wallet.WalletChargeEntity;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.order.PayViewModel;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;

import java.math.BigDecimal;
import java.util.List;

public class WalletViewModel extends PayViewModel {
    /**
     * Only balance-load failures land here, separately from the general message channel, so the
     * page state can react to them alone.
     */
    private MutableLiveData<ErrorInfo> pageStateLiveData = new MutableLiveData<>();
    private MutableLiveData<WalletBalanceEntity> balanceLiveData = new MutableLiveData<>();
    private MutableLiveData<List<String>> payWaysLiveData = new MutableLiveData<>();
    /**
     * Always gets true or false after a card recharge, so the UI learns the outcome even when the
     * request throws.
     */
    private MutableLiveData<Boolean> operationResultLiveData = new MutableLiveData<>();
    private MutableLiveData<List<String>> presentsLiveData = new MutableLiveData<>();
    private MutableLiveData<WalletChargeEntity> chargeResultLiveData = new MutableLiveData<>();

    /**
     * A failed response posts false and also forwards the response body as a message.
     */
    private void onOperationResult(ResponseJson json) {
        if (json.isOk()) {
            operationResultLiveData.postValue(true);
        } else {
            operationResultLiveData.postValue(false);
            sendError(json);
        }
    }

    private void onOperationError(Throwable error) {
        operationResultLiveData.postValue(false);
        sendError(getErrorInfo(error));
    }

    /**
     * Caches account, frozen rate and promotion tiers from the balance response. If a frozenRule
     * or chargePromotion is absent, the earlier value is kept.
     */
    private void onBalanceLoaded(ResponseJson json) {
        if (json.isOk()) {
            accountNo = json.data != null ? ((WalletBalanceEntity) json.data).account : null;
            balanceLiveData.postValue((WalletBalanceEntity) json.data);
            if (json.data != null && ((WalletBalanceEntity) json.data).frozenRule != null)
                frozenRate = ((WalletBalanceEntity) json.data).frozenRule.frozenRate;
            if (json.data != null && ((WalletBalanceEntity) json.data).chargePromotion != null)
                chargePromotionRules = ((WalletBalanceEntity) json.data).chargePromotion.rules;
        } else {
            // Balance failures go to pageStateLiveData, not the general message stream.
            postError(pageStateLiveData, json);
        }
    }

    private void onBalanceError(Throwable error) {
        postError(pageStateLiveData, getErrorInfo(error));
    }

    private void onChargeLoaded(ResponseJson json) {
        if (json.isOk()) {
            chargeResultLiveData.postValue((WalletChargeEntity) json.data);
        } else {
            sendError(json);
        }
    }

    private void onPresentsLoaded(ResponseJson json) {
        if (json.isOk()) {
            presentsLiveData.postValue((List<String>) json.data);
        } else {
            sendError(json);
        }
    }

    private void onPresentsError(Throwable error) {
        sendError(getErrorInfo(error));
    }

    private void onPayWaysLoaded(ResponseJson json) {
        if (json.isOk()) {
            // The list is cached so that a later loadPayWays can republish it without another
            // request.
            payWays = (List<String>) json.data;
            payWaysLiveData.postValue(payWays);
        } else {
            sendError(json);
        }
    }

    /**
     * Handles submitPay. WECHAT publishes the WeChat pay entity, and any other method publishes
     * the payInfo string. A missing entity or empty payInfo posts a fixed failure text to
     * errorLiveData.
     */
    private void onPayOrderResult(ResponseJson json) {
        if (json.isOk()) {
            if (json.data == null) {
                errorLiveData.postValue("加载支付失败！");
                return;
            }
            setOrderCode(((OrderPayEntity) json.data).orderCode);
            if ("WECHAT".equals(paymentMethod)) {
                WeiXinPayEntity weiXinPayEntity = ((OrderPayEntity) json.data).getWeiXinPay();
                if (weiXinPayEntity != null)
                    weiXinPayLiveData.postValue(weiXinPayEntity);
                else
                    errorLiveData.postValue("加载微信支付失败！");
            } else {
                try {
                    setOrderIds(ListUtils.newArrayList());
                } catch (Exception e) {
                }
                setOrderCode(((OrderPayEntity) json.data).orderCode);
                if (json.data != null && !TextUtils.isEmpty(((OrderPayEntity) json.data).payInfo))
                    payInfoLiveData.postValue(((OrderPayEntity) json.data).payInfo);
                else
                    errorLiveData.postValue("加载支付失败！");
            }
        } else
            sendError(json);
    }

    private void onPayOrderError(Throwable error) {
        sendError(getErrorInfo(error));
    }

    /**
     * Every failure path, including a non-ok response, ends in the same fixed failure text on
     * errorLiveData rather than the server message.
     */
    private void onAlipayInfoLoaded(ResponseJson json) {
        if (json.isOk()) {
            setOrderCode(((OrderPayEntity) json.data).orderCode);
            if (json.data != null && !TextUtils.isEmpty(((OrderPayEntity) json.data).payInfo))
                payInfoLiveData.postValue(((OrderPayEntity) json.data).payInfo);
            else
                errorLiveData.postValue("加载支付失败！");
        } else
            errorLiveData.postValue("加载支付失败！");
    }

    private void onAlipayInfoError(Throwable error) {
        errorLiveData.postValue("加载支付失败！");
    }

    private void onWeChatPayLoaded(ResponseJson json) {
        if (json.isOk()) {
            setOrderCode(((OrderPayEntity) json.data).orderCode);
            // This handler is reached through payWeiXin, yet a paymentMethod other than WECHAT
            // still posts a failure even on an ok response.
            if ("WECHAT".equals(paymentMethod)) {
                WeiXinPayEntity weiXinPayEntity = ((OrderPayEntity) json.data).getWeiXinPay();
                if (weiXinPayEntity != null)
                    weiXinPayLiveData.postValue(weiXinPayEntity);
                else
                    errorLiveData.postValue("加载微信支付失败！");
            } else
                errorLiveData.postValue("加载微信支付失败！");
        } else
            errorLiveData.postValue("加载支付失败！");
    }

    private void onWeChatPayError(Throwable error) {
        errorLiveData.postValue("加载支付失败！");
    }

    /**
     * Recharge tiers taken from the last balance load. While null, calculateTotalCredit adds no
     * present.
     */
    private List<WalletBalanceEntity.ChargePresent> chargePromotionRules;
    private List<String> payWays;

    /**
     * These fields are the recharge request parameters, filled by the setters and read together by
     * all three payment entry points.
     */
    private String employeeCode;
    private String idCard;
    private String paymentMethod;
    private long chargeAmount;
    private String realName;
    private String accountNo;

    /**
     * Share of a charge that is frozen. It stays 0 until a balance load supplies a frozen rule.
     */
    private double frozenRate;

    private BdLocationLiveData locationLiveData;
    private double latitude, longitude;

    public MutableLiveData<WalletChargeEntity> getChargeResultLiveData() {
        return chargeResultLiveData;
    }

    public void loadPresents() {
        submitRequest(WalletApi.getRechargeCardRules(),
                json -> onPresentsLoaded(json),
                error -> onPresentsError(error));
    }

    public MutableLiveData<List<String>> getPresentsLiveData() {
        return presentsLiveData;
    }

    /*冻结金额加上首个匹配档位的赠金*/
    public String calculateTotalCredit(int chargeAmount) {
        // 统一使用元单位进行计算
        BigDecimal chargeTotal = new BigDecimal(chargeAmount);
        // Frozen part, in yuan rounded to 2 decimals. Example: charge 500 at rate 0.2 gives
        // 100.00.
        BigDecimal chargeRemain = chargeTotal.multiply(new BigDecimal(frozenRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (null != chargePromotionRules) {
            for (WalletBalanceEntity.ChargePresent present : chargePromotionRules) {
                // Tier bounds arrive in cents and are divided by 100 so they compare with
                // chargeAmount in yuan. Example: 100000 becomes 1000.00.
                double chargeRuleMax = new BigDecimal(present.chargeMaxAmount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                double chargeRuleMin = new BigDecimal(present.chargeMinAmount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The lower bound is inclusive and the upper bound exclusive. Example: with tier
                // 100.00–1000.00, an amount of 500 matches and a present of 5000 cents adds 50.00,
                // giving 150.00.
                if (chargeAmount < chargeRuleMax && chargeAmount >= chargeRuleMin) {
                    chargeRemain = chargeRemain.add(new BigDecimal(present.presentAmount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP));
                    // Only the first matching tier counts, so the order of the tiers decides
                    // overlaps.
                    break;
                }
            }
        }
        return PriceFormatter.formatPrice(chargeRemain);
    }

    public MutableLiveData<ErrorInfo> getPageStateLiveData() {
        return pageStateLiveData;
    }

    public void loadPayWays() {
        // Republishes the cached list when one exists. An empty or null cache triggers a fresh
        // request.
        if (null != payWays && payWays.size() > 0) {
            payWaysLiveData.postValue(payWays);
            return;
        }
        submitRequest(WalletApi.getPayment(), json -> onPayWaysLoaded(json));
    }

    public MutableLiveData<List<String>> getPayWaysLiveData() {
        return payWaysLiveData;
    }

    @Override
    public void payByAlipay() {
        submitRequest(WalletApi.recharge(paymentMethod, chargeAmount, realName,
                idCard, employeeCode, latitude, longitude),
                json -> onAlipayInfoLoaded(json),
                error -> onAlipayInfoError(error));

    }

    @Override
    public void payWeiXin() {
        submitRequest(WalletApi.recharge(paymentMethod, chargeAmount, realName,
                idCard, employeeCode, latitude, longitude),
                json -> onWeChatPayLoaded(json),
                error -> onWeChatPayError(error));
    }

    public void submitPay() {
        submitRequest(WalletApi.recharge(paymentMethod, chargeAmount, realName,
                idCard, employeeCode, latitude, longitude),
                json -> onPayOrderResult(json),
                error -> onPayOrderError(error));
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * The long is turned into a string and passed through PriceFormatter.parseAmount, so the
     * stored value is whatever unit that parser returns.
     */
    public void setChargeAmount(long amount) {
        this.chargeAmount = PriceFormatter.parsePrice(amount + "");
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Recharges with a card number and password. The outcome always reaches
     * operationResultLiveData.
     */
    public void bindAccount(String cardNo, String cardPassword) {
        submitRequest(WalletApi.rechargeByCard(cardNo, cardPassword),
                json -> onOperationResult(json),
                error -> onOperationError(error));
    }

    public void loadBalance() {
        submitRequest(WalletApi.getBalance(),
                json -> onBalanceLoaded(json),
                error -> onBalanceError(error));
    }

    public MutableLiveData<WalletBalanceEntity> getBalanceLiveData() {
        return balanceLiveData;
    }

    /**
     * Created lazily and reused afterwards, so the context given on the first call is the one that
     * is kept.
     */
    public BdLocationLiveData getLocationLiveData(Context context) {
        if (locationLiveData == null)
            locationLiveData = new BdLocationLiveData(context);
        return locationLiveData;
    }

    public MutableLiveData<Boolean> getOperationResultLiveData() {
        return operationResultLiveData;
    }

    /**
     * The coordinates come in as arguments here, not from the latitude and longitude fields used
     * by recharge.
     */
    public void queryNearby(double latitude, double longitude) {
        submitRequest(WalletApi.getRechargeAmount(latitude, longitude), json -> onChargeLoaded(json));
    }
}
