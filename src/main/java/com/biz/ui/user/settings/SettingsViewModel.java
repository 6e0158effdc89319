package com.biz.ui.user.settings;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.RequestBuilder;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.google.gson.reflect.TypeToken;

import app.api.UserManager;
import app.api.UserMobileApi;

/**
 * Account deletion: sends the SMS code to the user's mobile, then deletes the account with it
 * (/users/logOff). Each step posts true to its LiveData when the server accepts it.
 */
public class SettingsViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> codeSentData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> logOffData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCodeSentData() {
        return codeSentData;
    }

    public MutableLiveData<Boolean> getLogOffData() {
        return logOffData;
    }

    public void sendLogOffCode() {
        String mobile = UserManager.getInstance().getUserInfo().mobile;
        submitRequest(UserMobileApi.sendSmsCode(mobile, "LOG_OFF"), json -> onResult(json, codeSentData));
    }

    /** code and value are the deletion reason the previous screen passed in (KEY_CODE, KEY_VALUE). */
    public void logOff(String code, String mobile, String value, String smsCode) {
        setProgressVisible(true);
        submitRequest(RequestBuilder.<ResponseJson<Object>>builder()
                .addBody("code", code)
                .addBody("mobile", mobile)
                .addBody("value", value)
                .addBody("smsCode", smsCode)
                .url("/users/logOff")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson(), json -> onResult(json, logOffData));
    }

    private void onResult(ResponseJson<Object> json, MutableLiveData<Boolean> result) {
        if (json.isOk()) {
            setProgressVisible(false);
            result.postValue(true);
        } else {
            sendError(json);
        }
    }
}
