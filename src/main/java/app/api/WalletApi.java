/*
 * Builds the wallet requests: password change and registration, balance, recharge by payment or by
 * card, recharge amounts and rules, payment options, paged consume and frozen lists, and the
 * pre-payment password check. In changePassword, register and verifyUser the password goes into
 * the body only as PasswordEncryptor.md5 output, while the recharge-card password is added without
 * it. Of the request methods, only register changes local state: its response passes through
 * WalletActivationHandler, which calls markWalletTurnedOn to set hasTurnedOnWallet on the stored
 * user when the response is ok. Each method returns the Observable from requestJson().
 */
package app.api;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.model.entity.wallet.WalletChargeEntity;
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.model.entity.wallet.WalletFreezingListEntity;
import com.biz.model.entity.wallet.WalletPageEntity;
import com.biz.util.PasswordEncryptor;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class WalletApi {

    /**
     * 修改钱包支付密码的接口
     *
     * @param smsCode     验证码
     * @param newPassword 新密码
     * @return 是否成功
     */
    public static Observable<ResponseJson<Object>> changePassword(String smsCode, String newPassword) {
        // Only the md5 of newPassword is sent, under newWalletPassword, alongside the SMS code.
        // channel is fixed to "APP", as in register and verifyUser.
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .addBody("smsCode", smsCode)
                .addBody("channel", "APP")
                .addBody("newWalletPassword", PasswordEncryptor.md5(newPassword))
                .url("/wallet/changePassword")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 充值卡充值
     * @param cardNum 卡号
     * @param password 密码
     */
    public static Observable<ResponseJson<Object>> rechargeByCard(String cardNum, String password){
        // An empty card number or password becomes null; for example, "" is sent as null. Unlike
        // the wallet-password calls, this password does not go through PasswordEncryptor.md5.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/wallet/walletRechargeCardRecharge")
                .addBody("cardNum", TextUtils.isEmpty(cardNum)?null:cardNum)
                .addBody("password", TextUtils.isEmpty(password)?null:password)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>(){}.getType())
                .requestJson();
    }

    /**
     * 获取钱包余额
     *
     * @return 余额信息
     */
    public static Observable<ResponseJson<WalletBalanceEntity>> getBalance() {
        // Same shape as BeerCardApi.getBalance, but against the wallet path.
        return RequestBuilder.<ResponseJson<WalletBalanceEntity>>builder()
                .url("/wallet/getBalance")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletBalanceEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取充值金额接口
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 充值金额
     */
    public static Observable<ResponseJson<WalletChargeEntity>> getRechargeAmount(double lat, double lon) {
        // The location goes into the body as lat and lon, and the reply is parsed as a
        // WalletChargeEntity.
        return RequestBuilder.<ResponseJson<WalletChargeEntity>>builder()
                .url("/wallet/getRechargeAmount")
                .addBody("lat", lat)
                .addBody("lon", lon)
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletChargeEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 获取充值卡协议
     */
    public static Observable<ResponseJson<List<String>>> getRechargeCardRules() {
        // It sets no user id, unlike every other request in this class, and is sent as a GET.
        return RequestBuilder.<ResponseJson<List<String>>>builder()
                .url("/wallet/getRechargeCardRule")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<String>>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 获取钱包充值列表
     *
     * @return 充值列表数据
     */
    public static Observable<ResponseJson<List<String>>> getPayment() {

        // payFor is fixed to "WALLET"; BeerCardApi.getPayment sends the same body to its own path.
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
     * 开通钱包成功后更新本地用户信息
     */
    static ResponseJson markWalletTurnedOn(ResponseJson json) {
        // Only an ok response sets hasTurnedOnWallet; unlike BeerCardApi.markBeerCardTurnedOn, no
        // extra code is accepted. The response is returned unchanged in every case, so this can
        // sit inside an Rx map.
        if (json.isOk()) {
            UserEntity entity = UserManager.getInstance().getUserInfo();
            entity.hasTurnedOnWallet = true;
            UserManager.getInstance().saveUser(entity);
        }
        return json;
    }


    /**
     * 充值
     *
     * @param chargeSource 支付类型
     * @param amount       金额
     * @param realName     真实姓名
     * @param idCard       身份证号
     * @param employeeCode 员工号
     * @param lat          纬度
     * @param lon          经度
     * @return 充值结果
     */
    public static Observable<ResponseJson<OrderPayEntity>> recharge(String chargeSource, long amount, String realName, String idCard, String employeeCode, double lat, double lon) {
        // An empty idCard or realName becomes null; for example, realName "" is sent as null.
        // employeeCode is added exactly as passed, empty or not. handler repeats the current user
        // id, and amount is the long as given.
        RequestBuilder<ResponseJson<OrderPayEntity>> builder = RequestBuilder
                .<ResponseJson<OrderPayEntity>>builder()
                .url("/wallet/recharge")
                .addBody("channel", "APP")
                .addBody("amount", amount)
                .addBody("chargeSource", chargeSource)
                .addBody("handler", UserManager.getInstance().getUserId())
                .addBody("identityNumber", TextUtils.isEmpty(idCard) ? null : idCard)
                .addBody("realName", TextUtils.isEmpty(realName) ? null : realName)
                .addBody("employeeCode", employeeCode)
                .addBody("lat", lat)
                .addBody("lon", lon)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {
                }.getType());
        return builder.requestJson();
    }

    /**
     * 注册钱包的接口
     *
     * @param smsCode  验证码
     * @param password 钱包密码
     * @return 是否成功
     */
    public static Observable<ResponseJson<Object>> register(String smsCode, String password) {
        // The SMS code and the md5 of the password are sent. The response then passes through
        // WalletActivationHandler, so an ok registration marks the stored user as having the
        // wallet turned on before subscribers receive it.
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .addBody("smsCode", smsCode)
                .addBody("channel", "APP")
                .addBody("walletPassword", PasswordEncryptor.md5(password))
                .url("/wallet/register")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(WalletActivationHandler.instance);
    }

    /**
     * 在消费钱包钱前需要做验证
     *
     * @param password 输入的密码
     * @return 验证结果
     */
    public static Observable<ResponseJson<Object>> verifyUser(String password) {
        // Sends the md5 of the entered password as passwordForPay. userToken carries the user id,
        // the same value that is also passed to userId().
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .url("/wallet/consumeUserVerification")
                .addBody("channel", "APP")
                .addBody("passwordForPay", PasswordEncryptor.md5(password))
                .addBody("userToken", UserManager.getInstance().getUserId())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 钱包详情列表
     *
     * @param page 页码
     * @return 钱包详情
     */
    public static Observable<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>> getConsumeDetail(int page) {
        // The page number goes into the body unchecked. The reply wraps an
        // ArrayList<WalletDetailEntity> in a WalletPageEntity.
        return RequestBuilder
                .<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>builder()
                .addBody("page", page)
                .url("/wallet/getConsumeDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取冻结列表
     *
     * @param page 页码
     * @return 冻结列表
     */
    public static Observable<ResponseJson<WalletFreezingListEntity>> getFrozenList(int page) {
        // Same paging pattern as getConsumeDetail, with the reply parsed as
        // WalletFreezingListEntity.
        return RequestBuilder
                .<ResponseJson<WalletFreezingListEntity>>builder()
                .addBody("page", page)
                .url("/wallet/myFrozens")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletFreezingListEntity>>() {
                }.getType())
                .requestJson();
    }

}
