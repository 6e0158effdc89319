/*
 * Wraps the address and label endpoints as static calls that each return an Observable of a parsed
 * ResponseJson. Every method builds one RequestBuilder chain: the endpoint, optional body fields,
 * the current user id read from UserManager when the method runs, the HTTP verb and a Gson target
 * type, and then calls requestJson. The methods keep no state of their own. Any ordering between
 * them, such as saving an address and then listing again, is left to the caller.
 */
package com.biz.model;

import app.api.UserManager;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.AddressGeoEntity;
import com.biz.model.entity.LabelInfo;
import com.biz.http.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * desc: 地址管理
 *
 */
public class AddressModel {

    /**
     * 保存收货地址
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> saveAddress(AddressEntity addressEntity) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseJson<ArrayList<AddressEntity>> at runtime, which a plain class literal would
        // lose, and every method below uses the same pattern. The whole entity is serialized by
        // its own toJson, and the reply is parsed as a list, not as a single entity.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/saveOrUpdate")
                .addBody(addressEntity.toJson())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 保存收货地址（新）
     */
    public static Observable<ResponseJson<AddressEntity>> newSaveAddress(AddressEntity addressEntity) {
        // Sends the same body as saveAddress, but the reply is parsed as one AddressEntity rather
        // than a list, so callers of the two methods get differently shaped data.
        return RequestBuilder.<ResponseJson<AddressEntity>>builder()
                .url("")
                .addBody(addressEntity.toJson())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AddressEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 获取收货地址
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> getAllAddress() {
        // A GET with no body, so the user id set on the builder is the only value that selects
        // whose addresses come back.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/getAllAddress")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取配送范围内的地址
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> getAllAddressByDepot(String code) {
        // The depot code is sent as guestDepotCode in a POST body, unlike getAllAddress, which
        // sends no body at all.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/getAllAddressGuest")
                .addBody("guestDepotCode", code)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 删除收货地址
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> deleteAddress(long id) {
        // The id goes out as a long body field, and the reply is parsed as the address list rather
        // than an acknowledgement.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/delAddress")
                .addBody("id", id)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 设置默认收货地址
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> setDefaultAddress(long id) {
        // Uses the same request shape and reply type as deleteAddress, and only the endpoint
        // differs.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/setDefaultAddress")
                .addBody("id", id)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 添加或更新标签
     */
    public static Observable<ResponseJson<List<LabelInfo>>> addOrUpdateLabel(LabelInfo labelInfo) {
        // The body comes from toAddOrUpdateLabelJson rather than a general toJson, and the reply
        // is parsed as the full label list.
        return RequestBuilder.<ResponseJson<List<LabelInfo>>>builder()
                .addBody(labelInfo.toAddOrUpdateLabelJson())
                .url("/users/address/new/updateOrSaveLabel")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<LabelInfo>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取用户所有标签
     */
    public static Observable<ResponseJson<List<LabelInfo>>> getAllLabels() {
        // A GET with no body, parsed as a List rather than the ArrayList that the address calls
        // use.
        return RequestBuilder.<ResponseJson<List<LabelInfo>>>builder()
                .url("/users/address/new/allLabels")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<LabelInfo>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 删除标签
     */
    public static Observable<ResponseJson<List<LabelInfo>>> deleteLabel(long labelId) {
        // Label deletion reuses the same id body key as deleteAddress, and the reply is parsed as
        // a label list.
        return RequestBuilder.<ResponseJson<List<LabelInfo>>>builder()
                .addBody("id", labelId)
                .url("/users/address/new/delLabel")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<LabelInfo>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 根据经纬度获取地址
     */
    public static Observable<ResponseJson<AddressGeoEntity>> decodeGeo(String address, double lat, double lon) {
        // Sends the free-text address together with both coordinates as doubles, and the reply is
        // a single AddressGeoEntity, not a list.
        return RequestBuilder.<ResponseJson<AddressGeoEntity>>builder()
                .addBody("address", address)
                .addBody("lat", lat)
                .addBody("lon", lon)
                .url("/geo/decode")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AddressGeoEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 判断是否在配送范围
     */
    public static Observable<ResponseJson<Boolean>> isDeliveryArea(String mDepotCode, double lat, double lon) {
        // The answer is the Boolean payload inside ResponseJson. The depot code goes out here as
        // depotCode, while getAllAddressByDepot names the same kind of value guestDepotCode.
        return RequestBuilder.<ResponseJson<Boolean>>builder()
                .url("/guestOrder/isInDeliveryArea")
                .addBody("depotCode", mDepotCode)
                .addBody("lat", lat)
                .addBody("lon", lon)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }
}
