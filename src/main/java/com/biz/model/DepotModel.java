/*
 * Wraps the depot and region lookups as server requests: depots by region or by location, depot
 * images, the province, city and district lists, and delivery fee rules. Each static method fills
 * a RequestBuilder with an endpoint, its parameters, the current user id from UserManager and a
 * Gson TypeToken for the expected ResponseJson, then returns the Observable from requestJson. The
 * region calls step down one level at a time: getProvince takes nothing, getCity takes a province
 * id and getDistict takes a city id. The class keeps no state between calls.
 */
package com.biz.model;

import app.api.UserManager;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.DepotAdvEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.RegionEntity;
import com.biz.http.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DepotModel {
    /**
     * Depots of a region.
     */
    public static Observable<ResponseJson<ArrayList<DepotEntity>>> findDepot(int geoId) {
        // Sends geoId as an int and parses the reply into an ArrayList. getStore calls the same
        // endpoint with a String geoId and a List result type.
        return RequestBuilder.<ResponseJson<ArrayList<DepotEntity>>>builder()
                .url("/depot/findDepotsByGeoId")
                .addBody("geoId",geoId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DepotEntity>>>(){}.getType())
                .requestJson();
    }

    /**
     * Nearby depots matching a keyword, within distance 10000, unpaged.
     */
    public static Observable<ResponseJson<ArrayList<DepotEntity>>> nearbyDepot(String keyword, double lat, double lon) {
        // Differs from the two-argument overload in its endpoint (searchNearDepot instead of
        // searchDepot) and in the extra keyword, distance and pageable fields. Both overloads send
        // lat and lon as doubles.
        return RequestBuilder.<ResponseJson<ArrayList<DepotEntity>>>builder()
                .url("/depot/searchNearDepot")
                .addBody("lat",lat)
                .addBody("lon",lon)
                .addBody("distance",10000)
                .addBody("keyword",keyword)
                .addBody("pageable",false)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DepotEntity>>>(){}.getType())
                .requestJson();
    }

    /**
     * Depots near a location.
     */
    public static Observable<ResponseJson<ArrayList<DepotEntity>>> nearbyDepot(double lat, double lon) {
        // Sends only lat and lon, with no keyword, distance or paging fields.
        return RequestBuilder.<ResponseJson<ArrayList<DepotEntity>>>builder()
                .url("/depot/searchDepot")
                .addBody("lat",lat)
                .addBody("lon",lon)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DepotEntity>>>(){}.getType())
                .requestJson();
    }

    /**
     * Depot images.
     */
    public static Observable<ResponseJson<List<DepotAdvEntity>>> getDepotAdv() {
        // No depot code is added to the request, so the user id is the only value sent with it.
        return RequestBuilder.<ResponseJson<List<DepotAdvEntity>>>builder()
                .url("/depot/queryDepotImageByDepotCode")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<DepotAdvEntity>>>(){}.getType())
                .requestJson();
    }
    /**
     * All provinces.
     */
    public static Observable<ResponseJson<List<RegionEntity>>> getProvince() {
        // Takes no parameters and returns the top level of the region lists.
        return RequestBuilder.<ResponseJson<List<RegionEntity>>>builder()
                .url("/depot/allProvinces")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<RegionEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Cities of a province.
     */
    public static Observable<ResponseJson<List<RegionEntity>>>
    getCity(String provinceId) {
        // Unlike the depot calls, provinceId is attached with addPublicPara rather than addBody.
        // Keep that distinction when adding or moving parameters.
        return RequestBuilder.<ResponseJson<List<RegionEntity>>>builder()
                .url("/depot/allCitiesByProvince")
                .userId(UserManager.getInstance().getUserId())
                .addPublicPara("provinceId", provinceId)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<RegionEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Districts of a city.
     */
    public static Observable<ResponseJson<List<RegionEntity>>> getDistict(String cityId) {
        // Follows the getCity pattern one level down, passing cityId through addPublicPara.
        return RequestBuilder.<ResponseJson<List<RegionEntity>>>builder()
                .url("/depot/allDistrictsByCity")
                .userId(UserManager.getInstance().getUserId())
                .addPublicPara("cityId", cityId)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<RegionEntity>>>() {
                }.getType())
                .requestJson();
    }
    /**
     * Depots of a region.
     */
    public static Observable<ResponseJson<List<DepotEntity>>> getStore(String geoId) {
        // Uses the same endpoint and geoId body field as findDepot, but here geoId is a String and
        // the reply is typed as a List.
        return RequestBuilder.<ResponseJson<List<DepotEntity>>>builder()
                .url("/depot/findDepotsByGeoId")
                .userId(UserManager.getInstance().getUserId())
                .addBody("geoId", geoId)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<DepotEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Delivery fee rules.
     */
    public static  Observable<ResponseJson<List<String>>> getDeliveryFeeRule() {
        // The payload is a list of plain strings rather than entities, parsed through the
        // TypeToken for a List of String.
        return RequestBuilder.<ResponseJson<List<String>>>builder()
                .url("/depot/getDeliveryFeeRule")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<String>>>() {
                }.getType())
                .requestJson();
    }

}
