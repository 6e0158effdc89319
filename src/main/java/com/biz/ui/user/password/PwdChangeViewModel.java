/*
 * Holds the three password strings set by the fragment, checks them, and submits the change.
 * changePassword must run after the three setters. It stops at the first failed check and sends an
 * error, and only a successful server response posts true to changeResult.
 */
package com.biz.ui.user.password;

import androidx.lifecycle.MutableLiveData;

import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.util.ValidationUtils;
import com.sytelio.b2c.R;

public class PwdChangeViewModel extends BaseViewModel {
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;
    private MutableLiveData<Object> changeResult = new MutableLiveData<>();

    /**
     * A failed response goes to sendError and changeResult is left unchanged, so the fragment's
     * success dialog does not appear.
     */
    private void onChangeResponse(ResponseJson json){
        if(json.isOk()){
            changeResult.postValue(true);
        }else {
            sendError(json);
        }
    }
    /**
     * All three fields are checked for length with the same message before the match check. When
     * both new entries pass the length check but differ, the mismatch message is sent and no
     * request is made.
     */
    public void changePassword(){

        if (!ValidationUtils.isPasswordLength(oldPassword)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }

        if (!ValidationUtils.isPasswordLength(newPassword)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }
        if (!ValidationUtils.isPasswordLength(repeatPassword)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }
        if (!newPassword.equals(repeatPassword)){
            sendError(R.string.text_error_pwd_not_equals_valid);
            return;
        }
        submitRequest(UserManager.changePassword(oldPassword,newPassword),this::onChangeResponse);
    }
    public MutableLiveData<Object> getChangeResult() {
        return changeResult;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
