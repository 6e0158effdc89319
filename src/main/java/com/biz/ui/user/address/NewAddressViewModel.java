/*
 * Holds the address being created or edited for the address form, checks it, sends it to
 * AddressApi and exposes each server result as LiveData. Setters fill one AddressEntity that
 * getAddress creates lazily. submitAddress or submitLatestAddress first copies the current label
 * onto that entity, checks its fields in a fixed order and only then sends the save request. Each
 * request method pairs one AddressApi call with a private handler that posts the data on success
 * or reports the error. Provinces, cities and districts are fetched one level at a time by code,
 * and setRegion stores the chosen ids and names.
 */
package com.biz.ui.user.address;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.AddressApi;

import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.AddressGeoEntity;
import com.biz.model.entity.LabelInfo;
import com.biz.model.entity.RegionSearchEntity;
import com.biz.util.DateUtils;
import com.biz.util.NumberUtil;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.ValidationUtils;

public class NewAddressViewModel extends BaseViewModel {
    private MutableLiveData<List<LabelInfo>> labelListData = new MutableLiveData<>();
    private MutableLiveData<ErrorInfo> errorData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AddressEntity>> addressListData = new MutableLiveData<>();
    private MutableLiveData<AddressEntity> selectedAddressData = new MutableLiveData<>();
    private MutableLiveData<AddressGeoEntity> geoData = new MutableLiveData<>();
    private MutableLiveData<Boolean> deliveryAreaResult = new MutableLiveData<>();
    private MutableLiveData<List<RegionSearchEntity>> provinceData = new MutableLiveData<>();
    private MutableLiveData<List<RegionSearchEntity>> cityData = new MutableLiveData<>();
    private MutableLiveData<List<RegionSearchEntity>> districtData = new MutableLiveData<>();
    /**
     * Form state shared by all setters and both submit methods. It may be null until getAddress or
     * setAddress runs, so read it through getAddress.
     */
    private AddressEntity address;
    /**
     * Label copied onto the address at submit time. The constructor starts it as an empty
     * LabelInfo, so a submit without setLabelInfo copies that object's default fields. Setting it
     * to null clears the label fields instead.
     */
    private LabelInfo labelInfo = null;

    public NewAddressViewModel() {
        labelInfo = new LabelInfo();
    }

    public AddressEntity getAddress() {
        // Lazily creates a blank entity, so setters work on a new form without setAddress. After
        // setAddress(null), the next call starts a fresh entity.
        if (address == null) {
            address = new AddressEntity();
        }
        return address;
    }

    public MutableLiveData<ErrorInfo> getErrorData() {
        return errorData;
    }

    //获取全部地址标签
    public void requestLabels() {

        // Unlike the other requests here, this one passes a handler for thrown failures, and that
        // handler posts them to errorData.
        submitRequest(AddressApi.getAllLabels(), this::handleLabelsResponse, this::handleLabelsError);

    }

    public MutableLiveData<List<LabelInfo>> getLabelListData() {
        return labelListData;
    }

    public MutableLiveData<List<RegionSearchEntity>> getCityData() {
        return cityData;
    }

    public MutableLiveData<AddressGeoEntity> getGeoData() {
        return geoData;
    }

    public MutableLiveData<List<RegionSearchEntity>> getDistrictData() {
        return districtData;
    }

    public MutableLiveData<Boolean> getDeliveryAreaResult() {
        return deliveryAreaResult;
    }

    public MutableLiveData<List<RegionSearchEntity>> getProvinceData() {
        return provinceData;
    }

    public MutableLiveData<ArrayList<AddressEntity>> getAddressListData() {
        return addressListData;
    }

    public void requestGeoAddress(String lonLat, double lat, double lng) {
        submitRequest(AddressApi.decodeAddress(lonLat, lat, lng), this::handleGeoResponse);

    }

    /**
     * Cities for one province code go to cityData. Call requestDistricts with a chosen city code
     * to go one level down.
     */
    public void requestCities(String provinceCode) {
        submitRequest(AddressApi.findCitiesByProvince(provinceCode), this::handleCityResponse);

    }

    public void requestDistricts(String cityCode) {
        submitRequest(AddressApi.findDistrictsByCity(cityCode), this::handleDistrictResponse);

    }

    public void requestProvinces() {
        submitRequest(AddressApi.findAllProvinces(), this::handleProvinceResponse);

    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    public MutableLiveData<AddressEntity> getSelectedAddressData() {
        return selectedAddressData;
    }

    /**
     * The server's Boolean answer is posted to deliveryAreaResult, and a failed response goes
     * through sendError.
     */
    public void checkDeliveryArea(String depotCode, double lat, double lng) {
        submitRequest(AddressApi.isInDeliveryArea(depotCode, lat, lng), this::handleDeliveryAreaResponse);

    }

    /**
     * 提交地址（新建或更新）
     */
    public void submitAddress() {
        // The label is copied here rather than in setLabelInfo, so the last label set before
        // submit wins. A null label clears labelName, memberrAddressLabelId and addressType.
        if (labelInfo != null) {
            getAddress().labelName = labelInfo.labelName;
            getAddress().memberrAddressLabelId = labelInfo.id;
            getAddress().addressType = labelInfo.labelType;
        } else {
            getAddress().labelName = null;
            getAddress().memberrAddressLabelId = null;
            getAddress().addressType = null;
        }

        // Checks run in this order and stop at the first failure, sending only that message and no
        // request: name empty, name shorter than 2 characters (e.g. "A"), name rejected by
        // ValidationUtils, mobile empty, any region id not above zero, address text empty, then
        // latitude or longitude equal to zero.
        if (TextUtils.isEmpty(getAddress().consigneeName)) {
            sendError(R.string.text_error_address_empty_user_name);
            return;
        }
        if (getAddress().consigneeName.length() < 2) {
            sendError(R.string.text_error_address_length_user_name);
            return;
        }
        if (!ValidationUtils.isValidName(getAddress().consigneeName)) {
            sendError(R.string.text_error_address_user_name);
            return;
        }
        if (TextUtils.isEmpty(getAddress().mobile)) {
            sendError(R.string.text_error_address_empty_mobile);
            return;
        }
        // The ids are filled by setRegion, so a form where province, city or district has no
        // positive id fails here.
        if (getAddress().cityId <= 0 || getAddress().provinceId <= 0 || getAddress().districtId <= 0) {
            sendError(R.string.text_error_address_not_selected_address);
            return;
        }
        if (TextUtils.isEmpty(getAddress().addressName)) {
            sendError(R.string.text_error_address_empty_name);
            return;
        }
        // This check comes after the text and region checks, so a missing location is reported
        // only once everything else passes.
        if (NumberUtil.isEqual(getAddress().loginLat, 0) || NumberUtil.isEqual(getAddress().loginLon, 0)) {
            sendError(R.string.text_error_address_empty_location);
            return;
        }
        // On success the server's address list is posted to addressListData.
        submitRequest(AddressApi.saveOrUpdateAddress(getAddress()), this::handleAddressListResponse);

    }

    /**
     * 提交地址（新建或更新）
     */
    public void submitLatestAddress(boolean refresh) {
        // Same label copy and validation as submitAddress. Only the response handling differs: the
        // refresh flag is passed through to handleLatestAddressResponse.
        if (labelInfo != null) {
            getAddress().labelName = labelInfo.labelName;
            getAddress().memberrAddressLabelId = labelInfo.id;
            getAddress().addressType = labelInfo.labelType;
        } else {
            getAddress().labelName = null;
            getAddress().memberrAddressLabelId = null;
            getAddress().addressType = null;
        }

        if (TextUtils.isEmpty(getAddress().consigneeName)) {
            sendError(R.string.text_error_address_empty_user_name);
            return;
        }
        if (getAddress().consigneeName.length() < 2) {
            sendError(R.string.text_error_address_length_user_name);
            return;
        }
        if (!ValidationUtils.isValidName(getAddress().consigneeName)) {
            sendError(R.string.text_error_address_user_name);
            return;
        }
        if (TextUtils.isEmpty(getAddress().mobile)) {
            sendError(R.string.text_error_address_empty_mobile);
            return;
        }
        if (getAddress().cityId <= 0 || getAddress().provinceId <= 0 || getAddress().districtId <= 0) {
            sendError(R.string.text_error_address_not_selected_address);
            return;
        }
        if (TextUtils.isEmpty(getAddress().addressName)) {
            sendError(R.string.text_error_address_empty_name);
            return;
        }
        if (NumberUtil.isEqual(getAddress().loginLat, 0) || NumberUtil.isEqual(getAddress().loginLon, 0)) {
            sendError(R.string.text_error_address_empty_location);
            return;
        }
        // The lambda captures refresh so the handler knows whether to pick the newest entry or
        // post null.
        submitRequest(AddressApi.saveOrUpdateAddress(getAddress()), resp -> this.handleLatestAddressResponse(refresh, resp));

    }

    /**
     * Stores ids and names together, but the submit checks look only at the ids.
     */
    public void setRegion(int provinceId, String provinceName, int cityId, String cityName, int districtId, String districtName) {
        getAddress().cityId = cityId;
        getAddress().cityName = cityName;
        getAddress().provinceId = provinceId;
        getAddress().provinceName = provinceName;
        getAddress().districtId = districtId;
        getAddress().districtName = districtName;
    }

    /**
     * Loads an existing address for editing and rebuilds labelInfo from its label fields, so a
     * later submit writes the same label back unless setLabelInfo changes it. A null address
     * leaves labelInfo as it was.
     */
    public void setAddress(AddressEntity address) {
        this.address = address;
        if (this.address != null) {
            LabelInfo labelInfo = new LabelInfo();
            labelInfo.labelType = this.address.addressType;
            labelInfo.labelName = this.address.labelName;
            // memberrAddressLabelId is converted with NumberUtil.toLong to fill the LabelInfo id.
            labelInfo.id = NumberUtil.toLong(this.address.memberrAddressLabelId);
            setLabelInfo(labelInfo);
        }
    }
    public void setConsigneeName(String consigneeName) {
        getAddress().consigneeName = consigneeName;
    }
    public void setAddressName(String addressName) {
        getAddress().addressName = addressName;
    }
    public void setLocation(double loginLat, double loginLon) {
        getAddress().loginLat = loginLat;
        getAddress().loginLon = loginLon;
    }
    public void setMobile(String mobile) {
        getAddress().mobile = mobile;
    }
    public void setLabelInfo(LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }


    /**
     * Turns a thrown failure into ErrorInfo through the base class and posts it to errorData.
     */
    private void handleLabelsError(Throwable throwable) {
        errorData.postValue(getErrorInfo(throwable));
    }

    private void handleLabelsResponse(ResponseJson<List<LabelInfo>> labelInfoResponseJson) {
        if (labelInfoResponseJson.isOk()) {
            labelListData.postValue(labelInfoResponseJson.data);
        } else {
            // Label failures go to errorData through postError, while the other handlers use
            // sendError.
            postError(errorData, labelInfoResponseJson);
        }
    }

    private void handleDeliveryAreaResponse(ResponseJson<Boolean> resp) {
        if (resp.isOk()) {
            deliveryAreaResult.postValue(resp.data);
        } else {
            sendError(resp);
        }
    }

    private void handleAddressListResponse(ResponseJson<ArrayList<AddressEntity>> resp) {
        if (resp.isOk()) {
            addressListData.postValue(resp.data);
        } else {
            sendError(resp);
        }
    }

    private void handleProvinceResponse(ResponseJson<List<RegionSearchEntity>> resp) {
        if (resp.isOk()) {
            provinceData.postValue(resp.data);
        } else {
            sendError(resp);
        }
    }

    private void handleDistrictResponse(ResponseJson<List<RegionSearchEntity>> resp) {
        if (resp.isOk()) {
            districtData.postValue(resp.data);
        } else {
            sendError(resp);
        }
    }

    private void handleCityResponse(ResponseJson<List<RegionSearchEntity>> resp) {
        if (resp.isOk()) {
            cityData.postValue(resp.data);
        } else {
            sendError(resp);
        }
    }

    private void handleGeoResponse(ResponseJson<AddressGeoEntity> resp) {
        if (resp.isOk()) {
            geoData.postValue(resp.data);
        } else {
            sendError(resp);
        }
    }

    /**
     * Picks the address with the greatest parsed updateTimestamp, in the format yyyy-MM-dd
     * HH:mm:ss. Only a strictly later time replaces the current pick, so on a tie the earlier
     * entry stays. For example, times 10:00, 12:00 and 12:00 select the second entry.
     */
    private void handleLatestAddressResponse(boolean refresh, ResponseJson<ArrayList<AddressEntity>> resp) {
        if (resp.isOk()) {
            AddressEntity latestAddress = null;
            // With refresh false or an empty list, latestAddress stays null and null is posted to
            // selectedAddressData.
            if (refresh) {
                if (resp.data.size() > 0) {

                    for (AddressEntity addressEntity : resp.data) {
                        if (latestAddress == null || DateUtils.parse(addressEntity.updateTimestamp, "yyyy-MM-dd HH:mm:ss") > DateUtils.parse(latestAddress.updateTimestamp, "yyyy-MM-dd HH:mm:ss")) {
                            latestAddress = addressEntity;
                        }
                    }
                }
            }
            selectedAddressData.postValue(latestAddress);
        } else {
            sendError(resp);
        }
    }
}
