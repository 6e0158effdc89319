/*
 * Holds the mobile number and SMS code entered while changing a bound phone. It validates them
 * locally and submits each request through submitRequest. Every response handler posts TRUE to its
 * own LiveData on success and passes the response to sendError otherwise, so success and failure
 * reach the view by different channels. Callers must call setMobile, and setSmsCode where needed,
 * before an action, because each action reads only the stored fields.
 */
package com.biz.ui.user.changemobile;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.UserMobileApi;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.util.ValidationUtils;
import com.sytelio.b2c.R;

public class PhoneViewModel extends BaseViewModel {

    /**
     * Typed Object, but the only value ever posted here is Boolean.TRUE.
     */
    private MutableLiveData<Object> sendCodeResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> checkCodeResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> bindMobileResult = new MutableLiveData<>();
    private String mobile;
    private String smsCode;
    private boolean ttsEnabled = false;

    public MutableLiveData<Boolean> getBindMobileResult() {
        return bindMobileResult;
    }

    /**
     * Handles the response for sendBindCode, so a successful voice-code request for binding shows
     * up on bindMobileResult and not on sendCodeResult.
     */
    private void onBindMobileResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            bindMobileResult.postValue(Boolean.TRUE);
        } else {
            sendError(responseJson);
        }
    }

    /**
     * Because LiveData keeps its last value, an observer attached after a success still receives
     * that stale TRUE.
     */
    private void onSendCodeResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            sendCodeResult.postValue(Boolean.TRUE);
        } else {
            sendError(responseJson);
        }
    }

    private void onCheckCodeResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            checkCodeResult.postValue(Boolean.TRUE);
        } else {
            sendError(responseJson);
        }
    }

    private void onVerifyResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            verifyResult.postValue(Boolean.TRUE);
        } else {
            sendError(responseJson);
        }
    }

    /**
     * Gets the instance through the fragment's initViewModel, keyed by this class's name, so calls
     * made with the same key share one instance.
     */
    public static PhoneViewModel getViewModel(BaseLiveDataFragment fragment) {
        return (PhoneViewModel) fragment.initViewModel(PhoneViewModel.class, PhoneViewModel.class.getName(), true);
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public MutableLiveData<Object> getSendCodeResult() {
        return sendCodeResult;
    }

    public MutableLiveData<Boolean> getCheckCodeResult() {
        return checkCodeResult;
    }

    public MutableLiveData<Boolean> getVerifyResult() {
        return verifyResult;
    }

    /**
     * Checks the number first; an invalid one reports text_error_mobile_valid and sends no
     * request.
     */
    public void sendBindCode(){
        if(!ValidationUtils.isPhoneNumber(mobile)){
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        submitRequest(UserMobileApi.sendVoiceCode(mobile, "UP_BANDING_MOBILE"), this::onBindMobileResponse);
    }

    public void sendCode() {
        if (!ValidationUtils.isPhoneNumber(this.mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        // Passes the current ttsEnabled flag, which stays false unless setTtsEnabled(true) was
        // called first.
        submitRequest(UserMobileApi.sendChangeMobileCode(mobile, ttsEnabled), this::onSendCodeResponse);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
    }

    /**
     * Calls changeBoundMobile with the stored number and code, and the result arrives on
     * checkCodeResult.
     */
    public void checkSmsCode() {
        if (!ValidationUtils.isPhoneNumber(this.mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        // The code must be non-null, non-empty and at least three characters long. For example,
        // "12" is rejected and "123" passes. There is no upper length or digit check here.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 3) {
            sendError(R.string.text_error_sms_code_valid);
            return;
        }

        submitRequest(UserMobileApi.changeBoundMobile(mobile, smsCode), this::onCheckCodeResponse);
    }

    /**
     * Applies the same two checks as checkSmsCode, but calls checkChangeMobileCode and reports on
     * verifyResult.
     */
    public void verifyMobile() {
        if (!ValidationUtils.isPhoneNumber(this.mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 3) {
            sendError(R.string.text_error_sms_code_valid);
            return;
        }

        submitRequest(UserMobileApi.checkChangeMobileCode(mobile, smsCode), this::onVerifyResponse);

    }
}
