/*
 * Serves the user profile screens in three ways. Display getters read the cached current user from
 * UserManager. Profile requests go out through the inherited subscribeDefault. Each response lands
 * in its own LiveData. A read request posts json.data to its LiveData on success and passes a
 * failed response to postJson. An update request (birthday, email, sex, nickname, ID card or
 * portrait) patches the cached UserEntity on success, saves it, posts true to updateResult and
 * posts a UserInfoUpdatedEvent on the EventBus. A portrait update takes two steps: the image is
 * uploaded first, and only the url that comes back is sent as the new portrait.
 */
package com.biz.ui.user;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.UserManager;

import com.biz.event.UserInfoUpdatedEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.UserChangeInfoEntity;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.UserInfoEntity;
import com.biz.model.entity.UserInviteEntity;
import com.biz.model.entity.UserUpgradeEntity;
import com.biz.ui.BaseUploadImageViewModel;

import de.greenrobot.event.EventBus;

public class UserInfoViewModel extends BaseUploadImageViewModel {

    /**
     * Receives true after every successful profile update. It is protected, unlike the other
     * LiveData fields, so subclasses can reach it.
     */
    protected MutableLiveData<Object> updateResult = new MutableLiveData<>();
    private MutableLiveData<String> textResult = new MutableLiveData<>();
    private MutableLiveData<UserInviteEntity> inviteLiveData = new MutableLiveData<>();//邀请码返回结果
    private MutableLiveData<String> textLiveData = new MutableLiveData<>();
    private MutableLiveData<String> resultLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> objectLiveData = new MutableLiveData<>();
    private MutableLiveData<UserInfoEntity> infoLiveData = new MutableLiveData<>();//个人信息获取
    private MutableLiveData<UserEntity> userLiveData = new MutableLiveData<>();//用户信息获取
    private MutableLiveData<UserUpgradeEntity> upgradeLiveData = new MutableLiveData<>();//获取用户升级信息
    private MutableLiveData<Object> unbindWechatLiveData = new MutableLiveData<>();//解除微信绑定结果

    //接口结果回调
    private void handleTextResponse(ResponseJson json){
        // The raw MutableLiveData cast lets json.data be posted without a compile-time type check.
        // Observers of textLiveData get whatever type the response actually carries.
        if(json.isOk()){
            ((MutableLiveData) textLiveData).postValue(json.data);
        }else{
            sendError(json);
        }
    }

    private void handleResultResponse(ResponseJson json){
        if(json.isOk()){
            ((MutableLiveData) resultLiveData).postValue(json.data);
        }else{
            sendError(json);
        }
    }

    private void handleUserResponse(ResponseJson json){
        if(json.isOk()){
            ((MutableLiveData) userLiveData).postValue(json.data);
        }else{
            sendError(json);
        }
    }

    private void handleInfoResponse(ResponseJson json){
        if(json.isOk()){
            ((MutableLiveData) infoLiveData).postValue(json.data);
        }else{
            sendError(json);
        }
    }

    private void savePortraitResponse(String url, ResponseJson json) {
        if (json.isOk()) {
            UserEntity userEntity = UserManager.getInstance().getUserInfo();
            // With no cached user, the local copy is not touched, but success is still posted and
            // the event is still sent.
            if (userEntity != null) {
                userEntity.portraitUrl = url;
                UserManager.getInstance().saveUser(userEntity);
            }
            updateResult.postValue(true);
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        } else {
            sendError(json);
        }
    }

    private void handleObjectResponse(ResponseJson json){
        if(json.isOk()){
            objectLiveData.postValue(json.data);
        }else{
            sendError(json);
        }
    }

    private void applyChangeResponse(UserChangeInfoEntity changeEntity, ResponseJson json) {
        // changeEntity is the same object that was sent, captured by the lambda in
        // requestInfoChange. The cached user is therefore patched from exactly what the request
        // carried.
        if (json.isOk()) {
            UserEntity userEntity = UserManager.getInstance().getUserInfo();
            if (userEntity != null) {
                changeEntity.changeUserEntity(userEntity);
                UserManager.getInstance().saveUser(userEntity);
            }
            updateResult.postValue(true);
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        } else {
            sendError(json);
        }
    }

    private void saveIdCardResponse(String idNum, ResponseJson json) {
        // idNum is captured when updateIdCard is called, so the cached idCard is set to the value
        // that was sent.
        if (json.isOk()) {
            UserEntity userEntity = UserManager.getInstance().getUserInfo();
            if (userEntity != null) {
                userEntity.idCard = idNum;
                UserManager.getInstance().saveUser(userEntity);
            }
           updateResult.postValue(true);
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        } else {
            sendError(json);
        }
    }


    //数据请求
    private void requestPortraitUpdate(String url) {
        // The lambda captures url, so the success handler stores the url that was sent.
        submitRequest(UserManager.updatePortrait(url), json -> savePortraitResponse(url, json));
    }

    private void requestInfoChange(UserChangeInfoEntity changeEntity) {
        submitRequest(UserManager.updateUserInfo(changeEntity), json -> this.applyChangeResponse(changeEntity, json));
    }

    //外部获取值
    public String getPortraitUrl() {
        // Returns empty text when no user is cached. A cached user's portraitUrl is returned as
        // stored and may still be null.
        if (UserManager.getInstance().getUserInfo() == null) {
            return "";
        }
        return UserManager.getInstance().getUserInfo().portraitUrl;
    }
    /**
     * The same guard as getEmail, getMobile and getNickName: a missing user or a null field gives
     * an empty string instead of null.
     */
    public String getBirthday() {
        return (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().birthday == null)
                ? "" : UserManager.getInstance().getUserInfo().birthday;
    }
    /**
     * Each request method pairs one UserManager call with its handler. The result arrives on the
     * LiveData returned by the matching getter.
     */
    public void requestUserInfo() {
        submitRequest(UserManager.getUserEntity(), json -> this.handleTextResponse(json));
    }
    public MutableLiveData<String> getTextLiveData() {
        return textLiveData;
    }
    public String getEmail() {
        return (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().email == null)
                ? "" : UserManager.getInstance().getUserInfo().email;
    }
    public String getSexText() {
        // sexType is compared only against the lowercase forms "male", "female" and "secret". Any
        // other value, including null or an uppercase form, gives an empty string.
        String sex = UserManager.getInstance().getUserInfo() == null ? "" : UserManager.getInstance().getUserInfo().sexType;
        if ("MALE".toLowerCase().equals(sex)) {
            return "男";
        } else if ("FEMALE".toLowerCase().equals(sex)) {
            return "女";
        } else if ("SECRET".toLowerCase().equals(sex)) {
            return "待完善";
        }
        return "";
    }
    public String getIdCardText() {
        // A null user, a null idCard and an empty idCard all fall back to the same placeholder
        // text. Otherwise the stored number is returned unchanged.
        return UserManager.getInstance().getUserInfo() == null ? "待完善" :
                UserManager.getInstance().getUserInfo().idCard == null
                        ? "待完善" : TextUtils.isEmpty(UserManager.getInstance().getUserInfo().idCard) ? "待完善" : UserManager.getInstance().getUserInfo().idCard;
    }
    public void requestResultData() {
        submitRequest(UserManager.getUserEntity(), json -> this.handleResultResponse(json));
    }
    public MutableLiveData<String> getResultLiveData() {
        return resultLiveData;
    }
    public String getMobile() {
        return (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().mobile == null)
                ? "" : UserManager.getInstance().getUserInfo().mobile;
    }
    public String getNickName() {
        return (UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().nickName == null)
                ? "" : UserManager.getInstance().getUserInfo().nickName;
    }
    public MutableLiveData<Object> getObjectLiveData() {
        return objectLiveData;
    }
    public MutableLiveData<Object> getUnbindWechatLiveData() {
        return unbindWechatLiveData;
    }
    public void unbindWechat() {
        submitRequest(UserManager.unbindWechat(), json -> {
            if (json.isOk()) {
                unbindWechatLiveData.postValue(true);
            } else {
                sendError(json);
            }
        });
    }
    public MutableLiveData<Object> getUpdateResult() {
        return updateResult;
    }
    public void requestUserEntity() {
        submitRequest(UserManager.getUserEntity(), json -> this.handleUserResponse(json));
    }
    public MutableLiveData<UserEntity> getUserLiveData() {
        return userLiveData;
    }
    public void requestUserInfoEntity() {
        submitRequest(UserManager.getUserCenterInfo(), json -> this.handleInfoResponse(json));
    }
    public MutableLiveData<UserInfoEntity> getInfoLiveData() {
        return infoLiveData;
    }
    public void requestObjectData() {
        submitRequest(UserManager.getUserEntity(), json -> this.handleObjectResponse(json));
    }
    public void updateBirthday(String birthDay) {
        UserChangeInfoEntity changeEntity = new UserChangeInfoEntity();
        changeEntity.birthday = birthDay;
        requestInfoChange(changeEntity);
    }
    public void updateEmail(String email) {
        UserChangeInfoEntity changeEntity = new UserChangeInfoEntity();
        changeEntity.email = email;
        requestInfoChange(changeEntity);
    }
    public void updateSex(String sex) {
        UserChangeInfoEntity changeEntity = new UserChangeInfoEntity();
        // Lowercased before sending, matching the lowercase forms getSexText compares against. sex
        // must not be null.
        changeEntity.sex = sex.toLowerCase();
        requestInfoChange(changeEntity);
    }
    public void updateIdCard(String idNum) {
        // The ID card uses its own UserManager.updateIdCard call and success handler instead of
        // the UserChangeInfoEntity path.
        submitRequest(UserManager.updateIdCard(idNum), json -> this.saveIdCardResponse(idNum, json));
    }
    public void updateNickName(String nickName) {
        UserChangeInfoEntity changeEntity = new UserChangeInfoEntity();
        changeEntity.nickName = nickName;
        requestInfoChange(changeEntity);
    }
    public void updatePortrait(String localPath) {
        // uploadImage is given requestPortraitUpdate as the callback that receives a url. The
        // portrait change request is sent only from that callback.
        uploadImage(localPath, this::requestPortraitUpdate);
    }


}
