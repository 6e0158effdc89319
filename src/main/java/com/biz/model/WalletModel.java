/*
 * Builds the wallet REST calls: opening a wallet, changing its password, consumption and
 * frozen-fund lists, balance, payment methods, top-up and recharge-card top-up. Each static method
 * fills a RequestBuilder with a path, body fields, the HTTP method and a TypeToken for the reply,
 * and returns the Observable from requestJson. Only register touches local state, updating the
 * cached user when the server accepts the request.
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
import com.biz.util.PasswordEncryptor;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 描述：钱包
 **/
public class WalletModel {

    /**
     * 开通钱包
     */
    public static Observable<ResponseJson<Object>> register(final String smsCode, final String walletPassword) {
        // The wallet password is passed through PasswordEncryptor.md5 before it goes into the
        // body, so the raw text is not what is sent.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .addBody("smsCode", smsCode)
                .addBody("channel", "APP")
                .addBody("walletPassword", PasswordEncryptor.md5(walletPassword))
                .url("/wallet/register")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(responseJsonT -> {
                    // Only an isOk reply flips hasTurnedOnWallet on the cached user and saves it;
                    // the reply itself passes through unchanged either way.
                    if(responseJsonT.isOk()) {
                        UserEntity userEntity = UserManager.getInstance().getUserInfo();
                        userEntity.hasTurnedOnWallet = true;
                        UserManager.getInstance().saveUser(userEntity);
                    }
                    return responseJsonT;
                });
    }

    /**
     * The new password goes through the same PasswordEncryptor.md5 step as register, but nothing
     * local is updated on success.
     */
    public static Observable<ResponseJson<Object>> changePassword(final String smsCode, final String newWalletPassword) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .addBody("smsCode", smsCode)
                .addBody("channel", "APP")
                .addBody("newWalletPassword", PasswordEncryptor.md5(newWalletPassword))
                .url("/wallet/changePassword")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查看钱包消费列表
     */
    public static Observable<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>> walletDetail(int page) {
        // Only the page number is sent; the page size is left to the server.
        return RequestBuilder.<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>builder()
                .addBody("page", page)
                .url("/wallet/getConsumeDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查看冻结消费列表
     */
    public static Observable<ResponseJson<WalletFreezingListEntity>> walletFreezing(int page) {
        // Frozen-fund list paged by page number only, read as a WalletFreezingListEntity.
        return RequestBuilder.<ResponseJson<WalletFreezingListEntity>>builder()
                .addBody("page", page)
                .url("/wallet/myFrozens")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletFreezingListEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取余额
     */
    public static Observable<ResponseJson<WalletBalanceEntity>> getBalance() {
        // A POST with no body fields, read as a WalletBalanceEntity.
        return RequestBuilder.<ResponseJson<WalletBalanceEntity>>builder()
                .url("/wallet/getBalance")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletBalanceEntity>>() {
                }.getType())
                .requestJson();
    }

   /**
    * 获取支付方式
    */
    public static Observable<ResponseJson<List<String>>> getPayment() {
        // payFor is fixed to WALLET, so the reply lists payment methods for wallet top-ups.
        return RequestBuilder.<ResponseJson<List<String>>>builder()
                .url("/wallet/getPayment")
                .addBody("payFor", "WALLET")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<String>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 钱包充值
     */
    public static Observable<ResponseJson<OrderPayEntity>> pay(String chargeType, long money,String realName,String identityNumber) {
        // money is sent unchanged as amount, the current user id is sent both as handler and as
        // the request user, and an empty realName or identityNumber is sent as null.
        return RequestBuilder.<ResponseJson<OrderPayEntity>>builder()
                .url("/wallet/recharge")
                .addBody("channel", "APP")
                .addBody("amount", money)
                .addBody("chargeSource", chargeType)
                .addBody("handler", UserManager.getInstance().getUserId())
                .addBody("identityNumber", TextUtils.isEmpty(identityNumber)? null : identityNumber)
                .addBody("realName", !TextUtils.isEmpty(realName)?realName:null)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {
                }.getType())
                .requestJson();

    }
    /**
     * 充值卡充值
     */
    public static Observable<ResponseJson<Object>> chargeCard(String chargeCardNo, String passWord) {
        // An empty card number or password is sent as null rather than "".
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/wallet/walletRechargeCardRecharge")
                .addBody("cardNum", TextUtils.isEmpty(chargeCardNo)?null:chargeCardNo)
                .addBody("password", TextUtils.isEmpty(passWord)?null:passWord)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }


    /**
     * No user id is set on this GET, unlike the other wallet calls.
     */
    public static Observable<ResponseJson<List<String>>> getChargeRule() {
        return RequestBuilder.<ResponseJson<List<String>>>builder()
                .url("/wallet/getRechargeCardRule")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<String>>>(){}.getType())
                .requestJson();

    }
}
