/*
 * Holds the login logic shared by the password and shortcut login screens. Each public action
 * checks its input locally, reports failures with sendError and returns early. Otherwise it hands
 * a request to submitRequest with a handler that posts the outcome to one LiveData or calls
 * sendError. The quick-login and SMS methods read the mobile and smsCode fields, so setMobile and
 * setSmsCode must be called before them. The WeChat flow runs in two stages: fetchWxUserInfo
 * either logs in directly or posts wxInfo, and then bindWechatPhone finishes the binding.
 */
package com.biz.ui.login.fragment;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.UserMobileApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.event.BooleanHolder;
import com.biz.http.ResponseJson;
import com.biz.model.entity.WXInfoEntity;
import com.biz.model.entity.WXLoginEntity;
import com.biz.util.ToastUtils;
import com.biz.util.ValidationUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class LoginViewModel extends BaseViewModel {
    /**
     * Set only to TRUE, on a successful password, SMS or WeChat login or bind. Failures go through
     * sendError instead.
     */
    private MutableLiveData<Boolean> loginResult = new MutableLiveData<>();
    protected MutableLiveData<Boolean> quickLoginResult = new MutableLiveData<>();
    protected MutableLiveData<Object> smsSentResult = new MutableLiveData<>();
    protected MutableLiveData<Object> smsVerifyResult = new MutableLiveData<>();
    protected MutableLiveData<Object> passwordResetResult = new MutableLiveData<>();
    protected MutableLiveData<String> captcha = new MutableLiveData<>();
    protected MutableLiveData<Object> userInfo = new MutableLiveData<>();
    protected MutableLiveData<WXInfoEntity> wxInfo = new MutableLiveData<>();

    /**
     * Set through setMobile and checked on every call that uses it. onPasswordResetResult also
     * saves it after an SMS login.
     */
    private String mobile;
    private String smsCode;

    private void postCaptcha(String s) {
        // postValue lets this be called from whatever thread the request callback runs on.
        captcha.postValue(s);
    }

    private void onLoginResult(String mobile, ResponseJson response) {
        if(response.isOk()) {
            // Saving the mobile is fire-and-forget: its result and any error are dropped, and the
            // login result is posted whatever the save does.
            ViewClicks.subscribe(UserManager.saveMobile(mobile),
                    response1 -> {},
                    throwable -> {});
            loginResult.postValue(Boolean.TRUE);
        } else {
            sendError(response);
        }
    }

    private void onBindResult(ResponseJson response) {
        if(response.isOk()) {
            loginResult.postValue(Boolean.TRUE);
            // Also sends BooleanHolder(true) on the default EventBus, in addition to the LiveData
            // result.
            EventBus.getDefault().post(new BooleanHolder(true));
        } else {
            sendError(response);
        }
    }

    /**
     * Has three outcomes. Success posts TRUE. A response code of 7904 posts FALSE and shows the
     * server's message as a toast instead of using sendError. Any other failure goes to sendError.
     */
    private void onQuickLoginResult(Context context, ResponseJson response) {
        if(response.isOk()) {
            quickLoginResult.postValue(Boolean.TRUE);
        } else if(response.code == 7904) {
            quickLoginResult.postValue(Boolean.FALSE);
            ToastUtils.showShort(context, response.msg);
        } else {
            sendError(response);
        }
    }

    /**
     * Observed by ShortcutLoginFragment, which shows its voice-code confirm dialog on each post.
     */
    private void onSmsSentResult(ResponseJson response) {
        if(response.isOk()) {
            smsSentResult.postValue(Boolean.TRUE);
        } else {
            sendError(response);
        }
    }

    private void onSmsVerifyResult(ResponseJson response) {
        if(response.isOk()) {
            smsVerifyResult.postValue(Boolean.TRUE);
        } else {
            sendError(response);
        }
    }

    private void onPasswordResetSmsResult(ResponseJson response) {
        if(response.isOk()) {
            passwordResetResult.postValue(Boolean.TRUE);
        } else {
            sendError(response);
        }
    }

    /**
     * Used by verifySmsLogin. It saves the mobile field, not a parameter, then reports the login.
     */
    private void onPasswordResetResult(ResponseJson response) {
        if(response.isOk()) {
            ViewClicks.subscribe(UserManager.saveMobile(mobile),
                    response1 -> {},
                    throwable -> {});
            loginResult.postValue(Boolean.TRUE);
        } else {
            sendError(response);
        }
    }

    private void onWxLoginResult(String mobile, ResponseJson response) {
        if(response.isOk()) {
            ViewClicks.subscribe(UserManager.saveMobile(mobile),
                    response1 -> {},
                    throwable -> {});
            loginResult.postValue(Boolean.TRUE);
            // On success, response.data is posted as the user info. On failure userInfo gets null,
            // so observers can tell the two apart.
            userInfo.postValue(response.data);
        } else {
            userInfo.postValue(null);
            sendError(response);
        }
    }

    private void onWxInfoResult(WXInfoEntity entity, ResponseJson response) {
        if(response.isOk()) {
            // data is cast to WXLoginEntity. When isWechat is true, the returned id is used for a
            // WeChat login that reports through onBindResult. When it is false, the original
            // entity is posted to wxInfo for a later bindWechatPhone. A null data posts nothing.
            if(response.data != null && ((WXLoginEntity)response.data).isWechat) {
                submitRequest(UserManager.loginByWechat(((WXLoginEntity)response.data).id),
                        response1 -> onBindResult(response1));
            } else if(response.data != null && !((WXLoginEntity)response.data).isWechat) {
                wxInfo.postValue(entity);
            }
        } else {
            sendError(response);
        }
    }

    public MutableLiveData<String> getCaptcha() {
        return captcha;
    }

    public MutableLiveData<Boolean> getLoginResult() {
        return loginResult;
    }

    public MutableLiveData<Boolean> getQuickLoginResult() {
        return quickLoginResult;
    }

    public MutableLiveData<Object> getSmsSentResult() {
        return smsSentResult;
    }

    public MutableLiveData<WXInfoEntity> getWxInfo() {
        return wxInfo;
    }

    public MutableLiveData<Object> getUserInfo() {
        return userInfo;
    }

    public MutableLiveData<Object> getSmsVerifyResult() {
        return smsVerifyResult;
    }

    public MutableLiveData<Object> getPasswordResetResult() {
        return passwordResetResult;
    }

    /**
     * Posts the saved mobile, not an image, to captcha; the fragments use it to prefill the phone
     * field. Errors are ignored.
     */
    public void requestCaptcha() {
        submitRequest(UserManager.getSavedMobile(),
                s -> postCaptcha(s),
                throwable -> {});
    }

    public void loginWithPassword(String mobile, String password) {
        // The phone is checked before the password, so an input where both are bad reports only
        // the phone error.
        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }

        if(!ValidationUtils.isPasswordLength(password)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }

        submitRequest(UserManager.loginByPassword(mobile, password),
                response -> onLoginResult(mobile, response));
    }

    /**
     * Requests an SMS code for the stored mobile with purpose "QUICK_LOGIN". The result goes to
     * quickLoginResult.
     */
    public void loginWithQuickCode(Context context) {
        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        submitRequest(UserMobileApi.sendSmsCode(mobile, "QUICK_LOGIN"),
                response -> onQuickLoginResult(context, response));
    }

    /**
     * Requests a voice code for the stored mobile; success posts to smsSentResult.
     */
    public void sendQuickLoginCode() {
        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        submitRequest(UserMobileApi.sendVoiceCode(mobile, "QUICK_LOGIN"),
                response -> onSmsSentResult(response));
    }

    /**
     * Sends the same SMS-code request as loginWithQuickCode but reports success on
     * smsVerifyResult.
     */
    public void verifyQuickLoginCode() {
        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        submitRequest(UserMobileApi.sendSmsCode(mobile, "QUICK_LOGIN"),
                response -> onSmsVerifyResult(response));
    }

    /**
     * Sends a voice-code request like sendQuickLoginCode but reports success on
     * passwordResetResult.
     */
    public void sendPasswordResetCode() {
        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        submitRequest(UserMobileApi.sendVoiceCode(mobile, "QUICK_LOGIN"),
                response -> onPasswordResetSmsResult(response));
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String code) {
        this.smsCode = code;
    }

    public void verifySmsLogin() {
        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        // The code must have at least three characters: "12" is rejected and "123" passes this
        // check.
        if(TextUtils.isEmpty(smsCode) || smsCode.length() < 3) {
            sendError(R.string.text_error_sms_code_valid);
            return;
        }
        submitRequest(UserManager.loginBySmsCode(mobile, smsCode),
                response -> onPasswordResetResult(response));
    }

    public void bindWechatPhone(String mobile, String code, WXInfoEntity entity) {
        // A null entity returns with no error sent, so the caller gets no feedback.
        if(entity == null) return;

        if(!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }

        // Unlike verifySmsLogin, here the code is only checked for being non-empty.
        if(TextUtils.isEmpty(code)) {
            sendError(R.string.text_error_sms_code_valid);
            return;
        }

        submitRequest(UserManager.bindWechatMobile(mobile, code, entity.unionid, entity.openid, entity.nickname),
                response -> onWxLoginResult(mobile, response));
    }

    public void fetchWxUserInfo(WXInfoEntity entity) {
        // entity is dereferenced directly, so it must be non-null. Request errors are ignored.
        submitRequest(UserManager.checkWechatAccount(entity.unionid),
                response -> onWxInfoResult(entity, response),
                throwable -> {});
    }
}
