/*
 * Builds the beer-card requests: paged consume details and frozen entries, balance, payment
 * options, recharge, registration and an SMS code for the current mobile. Each one returns the
 * Observable from RequestBuilder.requestJson(), and each attaches the user id read when the method
 * is called. markBeerCardTurnedOn is the only local-state step here: on an ok response, or one
 * with code 5701, it sets hasTurnedOnBeerCard on the stored user and saves it.
 * BeerCardStatusRefresh wraps it as an Rx map step, while register maps its result through
 * ResultPassThrough.INSTANCE instead.
 */
package app.api;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.model.entity.wallet.WalletFreezingListEntity;
import com.biz.model.entity.wallet.WalletPageEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BeerCardApi {


    /**
     * 获取钱包详情
     *
     * @param page 页码
     */
    public static Observable<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>> getConsumeDetail(int page) {
        // The page number goes into the body as given, with no check for zero or negative values.
        return RequestBuilder
                .<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>builder()
                .addBody("page",page)
                .url("/beercard/getConsumeDetail")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>>>(){}.getType())
                .requestJson();
    }

    /**
     * 获取积分余额
     */
    public static Observable<ResponseJson<WalletBalanceEntity>> getBalance() {
        return RequestBuilder.<ResponseJson<WalletBalanceEntity>>builder()
                .url("/beercard/getBalance")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletBalanceEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * payFor is fixed to "WALLET", the same body that WalletApi.getPayment sends, but here it goes
     * to the beercard path.
     */
    public static Observable<ResponseJson<List<String>>> getPayment() {

        return RequestBuilder.<ResponseJson<List<String>>>builder()
                .url("/beercard/getPayment")
                .addBody("payFor","WALLET")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<String>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 开通成功（或返回码 5701）后更新本地用户信息
     */
    static ResponseJson markBeerCardTurnedOn(ResponseJson json) {
        // A code of 5701 is handled exactly like an ok response, so the local flag is set in both
        // cases. Any other failure leaves the stored user alone, and the response still comes back
        // unchanged.
        if (json.isOk() || json.code == 5701) {
            // This is a read-modify-write of the whole user object: getUserInfo, set one flag,
            // then hand the same object to saveUser.
            UserEntity entity = UserManager.getInstance().getUserInfo();
            entity.hasTurnedOnBeerCard = true;
            UserManager.getInstance().saveUser(entity);
        }
        return json;
    }


    /**
     * @param chargeSource 支付类型
     * @param amount 金额
     * @param name 姓名
     * @param idCard 身份证号
     */
    public static Observable<ResponseJson<OrderPayEntity>> recharge(String chargeSource, long amount, String name, String idCard) {
        // Empty name or id-card strings become null before they go into the body. For example,
        // idCard "" is sent as null while "123" is sent as is. handler is the current user id, the
        // same value passed to userId().
        RequestBuilder<ResponseJson<OrderPayEntity>> builder = RequestBuilder
                .<ResponseJson<OrderPayEntity>>builder()
                .url("/beercard/recharge")
                .addBody("channel", "APP")
                .addBody("amount", amount)
                .addBody("chargeSource", chargeSource)
                .addBody("handler", UserManager.getInstance().getUserId())
                .addBody("identityNumber", TextUtils.isEmpty(idCard)?null:idCard)
                .addBody("realName", TextUtils.isEmpty(name)?null:name)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<OrderPayEntity>>() {
                }.getType());
        return builder.requestJson();
    }

    /**
     * 开通积德卡卡
     */
    public static Observable<ResponseJson<Object>> register( ) {
        // smsCode and walletPassword are fixed "default" strings, so this call takes no arguments.
        // Its result goes through ResultPassThrough.INSTANCE, not through markBeerCardTurnedOn.
        return RequestBuilder
                .<ResponseJson<Object>>builder()
                .addBody("channel", "APP")
                .addBody("smsCode","default")
                .addBody("walletPassword","default")
                .url("/beercard/register")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(ResultPassThrough.INSTANCE);
    }

    /**
     * 发送短信验证码
     */
    public static Observable<ResponseJson<Object>> sendPasswordResetCode() {
        // The mobile number is read from the stored user when this method runs. If getUserInfo()
        // returns null, the field access throws a NullPointerException before any request exists.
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
     * Same page-in-body pattern as getConsumeDetail, with the reply parsed as
     * WalletFreezingListEntity.
     */
    public static Observable<ResponseJson<WalletFreezingListEntity>> getFrozenList(int page){
        return RequestBuilder
                .<ResponseJson<WalletFreezingListEntity>>builder()
                .addBody("page",page)
                .url("/beercard/myFrozens")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<WalletFreezingListEntity>>(){}.getType())
                .requestJson();
    }
}
