/*
 * Wraps the phone-number endpoints: SMS, voice and wallet codes, code checks, and rebinding the
 * account's mobile, each returned as an RxJava 1 Observable of ResponseJson<Object>. Most requests
 * send addBody fields with the current user id, while sendSmsCode and the two wallet code calls
 * use addPublicPara and attach no user id. The rebinding flow reads the stored user from
 * UserManager for the old number, and updateBoundMobile writes the new number into that stored
 * user when a response is ok.
 */
package app.api;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.UserEntity;
import com.google.gson.reflect.TypeToken;

public class UserMobileApi {

    // 换绑成功后更新本地保存的手机号
    static ResponseJson updateBoundMobile(String mobile, ResponseJson json) {
        if (json.isOk()) {
            UserEntity userEntity = UserManager.getInstance().getUserInfo();
            if (userEntity != null) {
                userEntity.mobile = mobile;
            }
            UserManager.getInstance().saveUser(userEntity);
        }
        return json;
    }

    /**
     * 获取短信验证码
     *
     * @param mobile  手机号码
     * @param smsType 验证码类型
     */
    public static rx.Observable<ResponseJson<Object>> sendSmsCode(String mobile, String smsType) {
        // mobile and type go in as public parameters rather than body fields, and no user id is
        // attached.
        return RequestBuilder.<ResponseJson<Object>>builder().addPublicPara("mobile", mobile)
                .addPublicPara("type", smsType)
                .url("/users/sms/sendSMSByMobile")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取语音验证码
     */
    public static rx.Observable<ResponseJson<Object>> sendVoiceCode(String mobile, String smsType) {
        // The voice call sends the code type under smsType, whereas sendSmsCode names it type.
        return RequestBuilder.<ResponseJson<Object>>builder().addBody("mobile", mobile)
                .addBody("smsType", smsType)
                .url("/users/sms/sendTTSCodeByMobileToVo")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 手机验证码 用于修改支付密码
     */
    public static rx.Observable<ResponseJson<Object>> sendWalletPasswordCode(String mobile) {
        // Same request shape as sendWalletCode; only the URL differs.
        return RequestBuilder.<ResponseJson<Object>>builder().addPublicPara("mobile", mobile)
                .url("/wallet/sendToMobileUpPwd")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 通过手机号 发送验证码
     */
    public static rx.Observable<ResponseJson<Object>> sendWalletCode(String mobile) {
        return RequestBuilder.<ResponseJson<Object>>builder().addPublicPara("mobile", mobile)
                .url("/wallet/sendToMobile")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 换绑
     *
     * @param newMobile  新手机
     * @param newSmsCode 新验证码
     */
    public static rx.Observable<ResponseJson<Object>> changeBoundMobile(String newMobile, String newSmsCode) {
        // oldMobile comes from the stored user info, or "" when none is stored; the parsed
        // response then passes through a BoundResultUpdater built with newMobile.
        return RequestBuilder.<ResponseJson<Object>>builder().addBody("newMobile", newMobile)
                .addBody("newSmsCode", newSmsCode)
                .addBody("oldMobile", null == UserManager.getInstance().getUserInfo() ? "" :
                        UserManager.getInstance().getUserInfo().mobile)
                .url("/users/upBandingMobile")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson()
                .map(new BoundResultUpdater(newMobile));
    }

    /**
     * 发送验证码 专用于绑定手机修改
     */
    public static rx.Observable<ResponseJson<Object>> sendChangeMobileCode(String newMobile, boolean isOldMobile) {
        // isNew is the inverse of the flag: isOldMobile true sends isNew false, and false sends
        // true.
        return RequestBuilder.<ResponseJson<Object>>builder().addBody("mobile", newMobile)
                .addBody("isNew", !isOldMobile)
                .url("/users/sms/upBandingMobileSendSmsCode")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 校验手机验证码 专用于绑定手机修改
     */
    public static rx.Observable<ResponseJson<Object>> checkChangeMobileCode(String newMobile, String newOCode) {
        // Sends the number and code as mobile and smsCode, the same field names checkOldMobileCode
        // uses; only the URL differs.
        return RequestBuilder.<ResponseJson<Object>>builder().addBody("mobile", newMobile)
                .addBody("smsCode", newOCode)
                .url("/users/upBandingMobileValOldMoileSmsCode")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 校验旧手机验证码 专用于绑定手机修改
     */
    public static rx.Observable<ResponseJson<Object>> checkOldMobileCode(String mobile, String smsCode) {
        // Same body as checkChangeMobileCode, sent with the user id to its own URL.
        return RequestBuilder.<ResponseJson<Object>>builder().addBody("mobile", mobile)
                .addBody("smsCode", smsCode)
                .url("/users/oldMobileValSmsCode")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
