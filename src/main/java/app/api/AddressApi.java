/*
 * Static factories for the address, region, label and delivery-area HTTP calls. Each method builds
 * one RequestBuilder with a path, body or query values, the current user id and a REST method,
 * then returns the Observable from requestJson(). The TypeToken passed to setToJsonType fixes the
 * generic type the reply is parsed into, so it must match the method's declared return type.
 * Region lookups go in steps: findCitiesByProvince takes a province id and findDistrictsByCity
 * takes a city id. The address and label save and delete calls are typed to return whole lists,
 * the same shapes as getAllAddresses and getAllLabels.
 */
package app.api;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.AddressGeoEntity;
import com.biz.model.entity.LabelInfo;
import com.biz.model.entity.RegionSearchEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 地址相关接口
 */
public class AddressApi {

    /**
     * 获取所有地址接口
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> getAllAddresses() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseJson<ArrayList<AddressEntity>> at runtime, which a plain class literal would
        // lose to erasure. The user id is read when this method runs, not when the returned
        // Observable is subscribed, so an Observable built before a login keeps the old id.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/getAllAddress")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 游客获取地址接口
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> getAllAddressesForGuest(String guestDepotCode) {
        // Uses the same list type as getAllAddresses, but is sent as a POST with guestDepotCode in
        // the body. The user id is still attached, whatever value UserManager holds at that
        // moment.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/getAllAddressGuest")
                .addBody("guestDepotCode", guestDepotCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 根据经纬度获取地址信息
     *
     * @param address 地址
     * @param lat     纬度
     * @param lon     经度
     * @return 地址信息
     */
    public static Observable<ResponseJson<AddressGeoEntity>> decodeAddress(String address, double lat, double lon) {
        // Latitude goes under "lat" and longitude under "lon", next to the address text. Both
        // arguments are plain doubles, so swapping them at a call site compiles and is sent
        // without complaint.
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
     * 删除地址接口
     *
     * @param addressId 地址id
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> deleteAddress(long addressId) {
        // Only the id goes in the body. The reply is parsed as
        // ResponseJson<ArrayList<AddressEntity>>, the same shape that getAllAddresses returns.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/delAddress")
                .addBody("id", addressId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 省份列表
     */
    public static Observable<ResponseJson<List<RegionSearchEntity>>> findAllProvinces() {

        // A GET with nothing beyond the user id. The result type List<RegionSearchEntity> is
        // shared with the city and district lookups below.
        return RequestBuilder.<ResponseJson<List<RegionSearchEntity>>>builder()
                .url("/geo/findAllProvince")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<RegionSearchEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 城市地区列表
     *
     * @param pid 省份id
     */
    public static Observable<ResponseJson<List<RegionSearchEntity>>> findCitiesByProvince(String pid) {
        // The province id goes through addPublicPara rather than addBody, and the request is a
        // GET, unlike the body-carrying POST calls in this class.
        return RequestBuilder.<ResponseJson<List<RegionSearchEntity>>>builder()
                .url("/geo/findCitiesByProvinceId")
                .userId(UserManager.getInstance().getUserId())
                .addPublicPara("provinceId", pid)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<RegionSearchEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 区县地区列表
     *
     * @param cid 城市id
     */
    public static Observable<ResponseJson<List<RegionSearchEntity>>> findDistrictsByCity(String cid) {
        // The city id is sent the same way the province id is in findCitiesByProvince. The result
        // type is again List<RegionSearchEntity>.
        return RequestBuilder.<ResponseJson<List<RegionSearchEntity>>>builder()
                .url("/geo/findDistrictsByCityId")
                .userId(UserManager.getInstance().getUserId())
                .addPublicPara("cityId", cid)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<RegionSearchEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 保存或更新地址
     *
     * @param entity 地址实体
     * @return 地址列表
     */
    public static Observable<ResponseJson<ArrayList<AddressEntity>>> saveOrUpdateAddress(AddressEntity entity) {
        // The whole body comes from entity.toJson(), so a null entity throws a
        // NullPointerException here, before any Observable is returned.
        return RequestBuilder.<ResponseJson<ArrayList<AddressEntity>>>builder()
                .url("/users/address/new/saveOrUpdate")
                .addBody(entity.toJson())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查询所有标签
     */
    public static Observable<ResponseJson<List<LabelInfo>>> getAllLabels() {
        // A GET with only the user id attached; the reply is parsed as List<LabelInfo>.
        return RequestBuilder.<ResponseJson<List<LabelInfo>>>builder()
                .url("/users/address/new/allLabels")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<LabelInfo>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 设置标签
     *
     * @param labelInfo 标签
     */
    public static Observable<ResponseJson<List<LabelInfo>>> saveLabel(LabelInfo labelInfo) {
        // The body comes from labelInfo.toAddOrUpdateLabelJson(), not from toJson(). A null
        // labelInfo throws here, before the request is built, and the reply is parsed as the label
        // list.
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
     * 删除标签
     *
     * @param labelId 标签id
     */
    public static Observable<ResponseJson<List<LabelInfo>>> deleteLabel(long labelId) {
        // Mirrors deleteAddress: just the id in a POST body, with the reply typed as the full
        // label list.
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
     * Posts a depot code and a coordinate pair to the guest-order delivery-area path. The reply is
     * parsed as ResponseJson<Boolean>, so the yes/no answer is the payload, kept apart from
     * whether the call itself succeeded.
     */
    public static Observable<ResponseJson<Boolean>> isInDeliveryArea(String depotCode, double latitude, double longitude) {
        return RequestBuilder.<ResponseJson<Boolean>>builder()
                .url("/guestOrder/isInDeliveryArea")
                .addBody("depotCode", depotCode)
                .addBody("lat", latitude)
                .addBody("lon", longitude)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

}
