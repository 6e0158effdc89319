/*
 * Turns beer-card wallet actions into static Observable requests: registration, the
 * payment-password SMS, consumption and frozen-amount pages, the balance, recharge channels and
 * recharge. Each method builds one RequestBuilder POST with the current user id and a Gson target
 * type, then returns the Observable from requestJson. Only register post-processes its reply. It
 * maps each response through a step that marks the cached user as having the beer card turned on,
 * so later reads of the UserManager user see the flag without a refetch.
 */
package com.biz.model;

import app.api.UserManager;

import android.text.TextUtils;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.model.entity.wallet.WalletFreezingListEntity;
import com.biz.model.entity.wallet.WalletPageEntity;
import com.biz.http.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Static calls to the beer-card wallet endpoints. Every request carries the current user's id from
 * UserManager.
 */
public class BeerCardModel {

    /**
     * Registration sends fixed channel, smsCode and walletPassword values, so it needs no input
     * from the caller.
     */
    public static Observable<ResponseJson<Object>> register() {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .addBody("channel", "APP")
                .addBody("smsCode", "default")
                .addBody("walletPassword", "default")
                .url("/beercard/register")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(json -> {
                    // Code 5701 takes the same path as a success, so the local flag is also set
                    // when that code comes back. Any other failure leaves the cached user
                    // unchanged.
                    if (json.isOk() || json.code == 5701) {
                        // The cached user is read, changed and written back through setUserEntity,
                        // so the change is kept in UserManager and not only on this object.
                        UserEntity userEntity = UserManager.getInstance().getUserInfo();
                        userEntity.hasTurnedOnBeerCard = true;
                        UserManager.getInstance().saveUser(userEntity);
                    }
                    // The response is passed on unchanged, so subscribers still see the original
                    // code and can tell 5701 apart from success.
                    return json;
                });
    }

    /**
     * 钱包支付密码重置（向用户手机发送短信）
     */
    public static Observable<ResponseJson<Object>> sendPaySms() {
        // The mobile number is taken from the cached user at call time, not from a parameter.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/beercard/sendToMobileUpPwdNew")
                .addBody("mobile", UserManager.getInstance().getUserInfo().mobile)
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 消费明细
     */
    public static Observable<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>> beerCardDetail(int page) {
        // page is sent as an int body field, and the detail rows arrive wrapped in
        // WalletPageEntity.
        return RequestBuilder.<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>builder()
                .addBody("page", page)
                .url("/beercard/getConsumeDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 我的冻结金额
     */
    public static Observable<ResponseJson<WalletFreezingListEntity>> walletFreezing(int page) {
        // Paged by an int like beerCardDetail, but the reply type is WalletFreezingListEntity
        // rather than a WalletPageEntity.
        return RequestBuilder.<ResponseJson<WalletFreezingListEntity>>builder()
                .addBody("page", page)
                .url("/beercard/myFrozens")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletFreezingListEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 我的钱包余额
     */
    public static Observable<ResponseJson<WalletBalanceEntity>> getBalance() {
        // A POST with no body fields, so the user id alone selects the wallet.
        return RequestBuilder.<ResponseJson<WalletBalanceEntity>>builder()
                .url("/beercard/getBalance")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletBalanceEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查询充值渠道
     */
    public static Observable<ResponseJson<List<String>>> getPayment() {
        // payFor is fixed to WALLET, and the reply is a plain list of channel strings.
        return RequestBuilder.<ResponseJson<List<String>>>builder()
                .url("/beercard/getPayment")
                .addBody("payFor", "WALLET")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<String>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * beer card 充值
     */
    public static Observable<ResponseJson<OrderPayEntity>> pay(String payWay, long amount, String payName, String payCertNo) {
        // The user id goes out twice, once as the handler body field and once on the builder.
        // TextUtils.isEmpty treats null and the empty string alike, so a payName of "" or null
        // both send realName as null, while a non-empty payCertNo is sent unchanged. amount is
        // passed through as a long with no conversion.
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("/beercard/recharge")
                .addBody("channel", "APP")
                .addBody("amount", amount)
                .addBody("chargeSource", payWay)
                .addBody("handler", UserManager.getInstance().getUserId())
                .addBody("identityNumber", TextUtils.isEmpty(payCertNo) ? null : payCertNo)
                .addBody("realName", TextUtils.isEmpty(payName) ? null : payName)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {
                }.getType())
                .requestJson();
    }
}
