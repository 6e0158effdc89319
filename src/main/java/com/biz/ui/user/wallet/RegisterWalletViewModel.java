/*
 * Holds the wallet registration form and runs its network steps. The screen pushes mobile, code
 * and passwords in through the setters; the send and submit methods check those values locally and
 * post a string-resource error on the first one that fails. Valid requests go through
 * subscribeDefault. A success posts true to the matching LiveData, and a failed response goes back
 * through postJson. Each of the three requests has its own result LiveData, so observers can tell
 * which step finished.
 */
package com.biz.ui.user.wallet;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.UserMobileApi;
import app.api.WalletApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.util.ValidationUtils;
import com.sytelio.b2c.R;

public class RegisterWalletViewModel extends BaseViewModel {
  protected String mobile;
  protected String smsCode;
  protected String password;
  protected String confirmPassword;

  protected MutableLiveData<Object> sendCodeResult = new MutableLiveData<>();
  protected MutableLiveData<Object> sendWalletCodeResult = new MutableLiveData<>();
  protected MutableLiveData<Object> setPasswordResult = new MutableLiveData<>();

  /**
   * The three result handlers share one shape: on success they post true to their own LiveData,
   * and otherwise the response goes to postJson rather than to that LiveData.
   */
  private void onSendCodeResult(ResponseJson response) {
      if (response.isOk()) {
          sendCodeResult.postValue(true);
      } else {
          sendError(response);
      }
  }

  private void onSendWalletCodeResult(ResponseJson response) {
    if (response.isOk()) {
      sendWalletCodeResult.postValue(true);
    } else {
      sendError(response);
    }
  }

  private void onSetPasswordResult(ResponseJson response) {
    if (response.isOk()) {
      setPasswordResult.postValue(true);
    } else {
      sendError(response);
    }
  }

  public MutableLiveData<Object> getSetPasswordResult() {
    return setPasswordResult;
  }

  public MutableLiveData<Object> getSendCodeResult() {
    return sendCodeResult;
  }

  public MutableLiveData<Object> getSendWalletCodeResult() {
    return sendWalletCodeResult;
  }

  public void sendSmsCode() {
    if (!ValidationUtils.isPhoneNumber(mobile)) {
      sendError(R.string.text_error_mobile_valid);
      return;
    }

    // The mobile must pass isPhoneNumber first. A success is reported on sendCodeResult, not on
    // sendWalletCodeResult.
    submitRequest(UserMobileApi.sendWalletCode(mobile), this::onSendCodeResult);
  }

  public void sendWalletSmsCode() {
    if (!ValidationUtils.isPhoneNumber(mobile)) {
      sendError(R.string.text_error_mobile_valid);
      return;
    }

    // This uses the TTS sms endpoint with the fixed type REGISTER_WALLET, and its result goes to
    // sendWalletCodeResult.
    submitRequest(UserMobileApi.sendVoiceCode(mobile, "REGISTER_WALLET"), this::onSendWalletCodeResult);
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setConfirmPassword(String confirmPassword) {
    this.confirmPassword = confirmPassword;
  }

  public void setSmsCode(String smsCode) {
    this.smsCode = smsCode;
  }

  public void submitRegistration() {
    // A null, empty or shorter than three-character code is rejected, so "12" fails and "123"
    // passes; the checks run in order and stop at the first failure.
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

    // This is reached only after both lengths pass, and a mismatch such as "abc123" against
    // "abc124" posts the not-equal message.
    if (!password.equals(confirmPassword)) {
      sendError(R.string.text_error_pwd_not_equals_valid);
      return;
    }

    // Only the sms code and password are sent; the mobile stored here is not part of this request.
    submitRequest(WalletApi.register(smsCode, password), this::onSetPasswordResult);
  }
}
