/*
 * Validates input locally before each request and reports the outcome. An ok response posts true
 * to the matching result holder, any other response goes to postJson, and a failed local check
 * posts an error string id without sending anything.
 */
package com.biz.ui.user.wallet;

import android.text.TextUtils;

import app.api.UserMobileApi;
import app.api.WalletApi;

import com.biz.http.ResponseJson;
import com.biz.util.ValidationUtils;
import com.sytelio.b2c.R;

public class ChangeWalletPasswordViewModel extends RegisterWalletViewModel {

    private void onSendCodeResult(ResponseJson json) {
        if (json.isOk()) {
            sendCodeResult.postValue(true);
        } else {
            sendError(json);
        }
    }

    private void onSendWalletCodeResult(ResponseJson json) {
        if (json.isOk()) {
            sendWalletCodeResult.postValue(true);
        } else {
            sendError(json);
        }
    }

    private void onSetPasswordResult(ResponseJson json) {
        if (json.isOk()) {
            setPasswordResult.postValue(true);
        } else {
            sendError(json);
        }
    }

    /**
     * 修改密码发短信
     */
    @Override
    public void sendSmsCode() {
        if (!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        submitRequest(UserMobileApi.sendWalletPasswordCode(mobile),
                this::onSendCodeResult);
    }

    @Override
    public void sendWalletSmsCode() {
        if (!ValidationUtils.isPhoneNumber(mobile)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        // Uses the same phone check as sendSmsCode, but requests the code through sendTtsSmsCode
        // tagged with CHANGE_WALLET_PASSWORD.
        submitRequest(UserMobileApi.sendVoiceCode(mobile, "CHANGE_WALLET_PASSWORD"),
                this::onSendWalletCodeResult);
    }

    /**
     * 修改钱包密码
     */
    @Override
    public void submitRegistration() {
        // The checks run in order and stop at the first failure: a code of at least three
        // characters ("12" fails, "123" passes), then each password's length, then whether the two
        // are equal.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 3) {
            sendError(R.string.text_error_sms_code_valid);
            return;
        }

        if (!ValidationUtils.isPasswordLength(password)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }

        if (!ValidationUtils.isPasswordLength(confirmPassword)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }

        if (!password.equals(confirmPassword)) {
            sendError(R.string.text_error_pwd_not_equals_valid);
            return;
        }

        // Only the code and the password are sent; confirmPassword serves just the local match
        // check.
        submitRequest(WalletApi.changePassword(smsCode, password),
                this::onSetPasswordResult);
    }
}
