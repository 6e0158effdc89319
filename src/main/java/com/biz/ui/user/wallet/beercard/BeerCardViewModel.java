/*
 * Drives the beer card screen on top of PayViewModel. It loads the balance along with its freeze
 * rate and charge promotion rules, loads and caches the payment method codes, computes the gift
 * amount shown for a charge, runs a registration check, and sends recharge requests. The setters
 * for pay type, amount, real name and ID card must be called before createOrder, payByAlipay or
 * payWeiXin. All three send the same BeerCardApi.recharge request and differ only in how they read
 * the reply. Results go to the inherited payInfoLiveData, weiXinPayLiveData and errorLiveData,
 * while balance errors go to errorData.
 */
package com.biz.ui.user.wallet.beercard;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.BeerCardApi;

import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.WeiXinPayEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.ui.order.PayViewModel;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description : 啤酒卡
 */
public class BeerCardViewModel extends PayViewModel {
    /**
     * Only balance failures are posted here, through postError. Other failures use sendError or
     * errorLiveData.
     */
    private MutableLiveData<ErrorInfo> errorData = new MutableLiveData<>();
    private MutableLiveData<WalletBalanceEntity> balanceData = new MutableLiveData<>();
    private MutableLiveData<List<String>> payWayListData = new MutableLiveData<>();
    private MutableLiveData<Boolean> submittingData = new MutableLiveData<>();
    /**
     * Cached payment codes. loadPayWays posts them again without a request when they are
     * non-empty.
     */
    private List<String> payWayCodes;
    /**
     * Set from the balance's frozen rule. It stays 0 until such a balance loads, and
     * getPresentAmountText then adds only the promotion part.
     */
    private double frozenRate;
    /**
     * Promotion rules from the balance. Their min, max and present amounts are divided by 100
     * before use.
     */
    private List<WalletBalanceEntity.ChargePresent> chargePresents;

    private String idCard;
    private String realName;
    private String payType;
    /**
     * Holds the result of PriceFormatter.parsePrice, not the raw value given to setAmount.
     */
    private long amount;

    private String account;

    /**
     * The balance is posted even when it is null. The rate and rules keep their earlier values
     * when a new balance lacks them.
     */
    private void onBalanceLoaded(ResponseJson result) {
        if (result.isOk()) {
            WalletBalanceEntity data = (WalletBalanceEntity) result.data;
            account = data != null ? data.account : null;
            balanceData.postValue(data);
            if (data != null && data.frozenRule != null) {
                frozenRate = data.frozenRule.frozenRate;
            }
            if (data != null && data.chargePromotion != null) {
                chargePresents = data.chargePromotion.rules;
            }
        } else {
            postError(errorData, result);
        }
    }

    private void onBalanceError(Throwable error) {
        postError(errorData, getErrorInfo(error).message);
    }

    private void onPayWaysLoaded(ResponseJson result) {
        if (result.isOk()) {
            payWayCodes = (List<String>) result.data;
            payWayListData.postValue(payWayCodes);
        } else {
            sendError(result);
        }
    }

    /**
     * Null data posts a load failure. For payType "WECHAT" the WeChat pay entity is posted. For
     * any other type the order ids are cleared, with any exception ignored, and the non-empty
     * payInfo is posted.
     */
    private void onOrderCreated(ResponseJson result) {
        if (result.isOk()) {
            if (result.data == null) {
                errorLiveData.postValue("加载支付失败！");
                return;
            }
            setOrderCode(((OrderPayEntity) result.data).orderCode);
            if ("WECHAT".equals(payType)) {
                WeiXinPayEntity weiXinPayEntity = ((OrderPayEntity) result.data).getWeiXinPay();
                if (weiXinPayEntity != null) {
                    weiXinPayLiveData.postValue(weiXinPayEntity);
                } else {
                    errorLiveData.postValue("加载微信支付失败！");
                }
            } else {
                try {
                    setOrderIds(ListUtils.newArrayList());
                } catch (Exception ignored) {
                }
                setOrderCode(((OrderPayEntity) result.data).orderCode);
                if (result.data != null && !TextUtils.isEmpty(((OrderPayEntity) result.data).payInfo)) {
                    payInfoLiveData.postValue(((OrderPayEntity) result.data).payInfo);
                } else {
                    errorLiveData.postValue("加载支付失败！");
                }
            }
        } else {
            sendError(result);
        }
    }

    private void onOrderError(Throwable error) {
        sendError(getErrorInfo(error).message);
    }

    private void onPayError(Throwable error) {
        errorLiveData.postValue("加载支付失败！");
    }

    /**
     * Success needs an OK result, non-null data and a non-empty payInfo. Every other case posts
     * the same failure message.
     */
    private void onBalancePayResult(ResponseJson result) {
        boolean success = false;
        if (result.isOk() && result.data != null) {
            setOrderCode(((OrderPayEntity) result.data).orderCode);
            if (result.data != null && !TextUtils.isEmpty(((OrderPayEntity) result.data).payInfo)) {
                payInfoLiveData.postValue(((OrderPayEntity) result.data).payInfo);
                success = true;
            }
        }

        if (!success) {
            errorLiveData.postValue("加载支付失败！");
        }
    }

    /**
     * An OK result posts the WeChat entity only when payType is "WECHAT" and the entity exists,
     * otherwise it posts the WeChat failure. A non-OK result posts the general failure.
     */
    private void onWechatPayResult(ResponseJson result) {
        if (result.isOk()) {
            setOrderCode(((OrderPayEntity) result.data).orderCode);
            if ("WECHAT".equals(payType)) {
                WeiXinPayEntity weiXinPayEntity = ((OrderPayEntity) result.data).getWeiXinPay();
                if (weiXinPayEntity != null) {
                    weiXinPayLiveData.postValue(weiXinPayEntity);
                    return;
                }
            }
            errorLiveData.postValue("加载微信支付失败！");
        } else {
            errorLiveData.postValue("加载支付失败！");
        }
    }

    private void onWechatPayError(Throwable error) {
        errorLiveData.postValue("加载支付失败！");
    }

    /**
     * Result code 5701 is treated the same as OK and posts true. Any other failure posts false and
     * the error.
     */
    private void onSubmitResult(ResponseJson result) {
        if (result.isOk() || result.code == 5701) {
            submittingData.postValue(true);
        } else {
            submittingData.postValue(false);
            sendError(result);
        }
    }

    private void onSubmitError(Throwable error) {
        submittingData.postValue(false);
        sendError(getErrorInfo(error).message);
    }

    public MutableLiveData<Boolean> getSubmittingData() {
        return submittingData;
    }

    @Override
    public void payByAlipay() {
        // Before this call, setPayType, setAmount, setRealName and setIdCard should have run.
        // Unset strings are sent as null and the amount as 0.
        submitRequest(BeerCardApi.recharge(payType, amount, realName, idCard), this::onBalancePayResult, this::onPayError);
    }

    /**
     * 提交订单并支付
     */
    public void createOrder() {
        submitRequest(BeerCardApi.recharge(payType, amount, realName, idCard), this::onOrderCreated, this::onOrderError);
    }

    public void checkSubmit() {
        submitRequest(BeerCardApi.register(), this::onSubmitResult, this::onSubmitError);
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * The long is turned into a string and parsed by PriceFormatter.parsePrice, and the stored
     * amount is that result.
     */
    public void setAmount(long amount) {
        this.amount = PriceFormatter.parsePrice(amount + "");
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public void payWeiXin() {
        submitRequest(BeerCardApi.recharge(payType, amount, realName, idCard), this::onWechatPayResult, this::onWechatPayError);
    }

    public void loadBalance() {
        submitRequest(BeerCardApi.getBalance(), this::onBalanceLoaded, this::onBalanceError);
    }

    public MutableLiveData<WalletBalanceEntity> getBalanceData() {
        return balanceData;
    }

    /**
     * Computes amount × frozenRate rounded half-up to 2 places, then adds the gift of the first
     * rule whose range contains amount. For example, amount 100 and rate 0.1 give 10.00. A rule
     * with min 10000, max 50000 and present 2000 becomes 100.00 to 500.00, 100 falls in it, and
     * 20.00 is added for 30.00.
     */
    public String getPresentAmountText(int amount) {
        BigDecimal amountDecimal = new BigDecimal(amount)
            .multiply(new BigDecimal(frozenRate))
            .setScale(2, BigDecimal.ROUND_HALF_UP);

        if (chargePresents != null) {
            for (WalletBalanceEntity.ChargePresent present : chargePresents) {
                double max = new BigDecimal(present.chargeMaxAmount)
                    .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
                double min = new BigDecimal(present.chargeMinAmount)
                    .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();

                // The lower bound is inclusive and the upper bound exclusive. break keeps only the
                // first matching rule.
                if (amount < max && amount >= min) {
                    amountDecimal = amountDecimal.add(new BigDecimal(present.presentAmount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP));
                    break;
                }
            }
        }

        return PriceFormatter.formatPrice(amountDecimal);
    }

    public MutableLiveData<ErrorInfo> getErrorData() {
        return errorData;
    }

    /**
     * The cached codes are reposted with no network call. A request is made only when the cache is
     * null or empty, and onPayWaysLoaded then fills it.
     */
    public void loadPayWays() {
        if(payWayCodes != null&&payWayCodes.size()>0){
            payWayListData.postValue(payWayCodes);
        }else{
            submitRequest(BeerCardApi.getPayment(), this::onPayWaysLoaded);
        }
    }

    public MutableLiveData<List<String>> getPayWayListData() {
        return payWayListData;
    }

}
