/*
 * Wraps four depot endpoints as RxJava Observables built with RequestBuilder: nearby depots by
 * coordinates, nearby depots by keyword, depots in a geo area, and the delivery fee rule. Each
 * call is a POST that carries the current user id from UserManager. Each call parses the JSON
 * reply into the type captured by its TypeToken. Nothing is sent until the caller subscribes.
 */
package app.api;

import com.biz.http.RequestBuilder;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.DeliveryFeeEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;

public class DepotApi {

    /**
     * 根据经纬度查询附近门店
     */
    public static Observable<ResponseJson<ArrayList<DepotEntity>>> getNearbyDepots(double lat, double lon) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseJson<ArrayList<DepotEntity>> at runtime so the JSON can be parsed into it; a
        // plain class literal would lose the type arguments. The user id is read when this method
        // is called, so it is 0 when no user is saved.
        return RequestBuilder.<ResponseJson<ArrayList<DepotEntity>>>builder()
                .url("/depot/searchDepot")
                .addBody("lat", lat)
                .addBody("lon", lon)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DepotEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 按关键字搜索附近门店
     */
    public static Observable<ResponseJson<ArrayList<DepotEntity>>> getNearbyDepots(String keyword, double lat, double lon) {
        // Sends the same lat and lon as the overload above, but to a different endpoint. The body
        // also carries a fixed distance of 10000, the keyword, and pageable set to false.
        return RequestBuilder.<ResponseJson<ArrayList<DepotEntity>>>builder()
                .url("/depot/searchNearDepot")
                .addBody("lat", lat)
                .addBody("lon", lon)
                .addBody("distance", 10000)
                .addBody("keyword", keyword)
                .addBody("pageable", false)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DepotEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 区域内的门店
     */
    public static Observable<ResponseJson<ArrayList<DepotEntity>>> getDepotList(int geoId) {
        // Only geoId goes in the body; the result type is the same list of DepotEntity as the
        // nearby searches.
        return RequestBuilder.<ResponseJson<ArrayList<DepotEntity>>>builder()
                .url("/depot/findDepotsByGeoId")
                .addBody("geoId", geoId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DepotEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 配送费规则
     */
    public static Observable<ResponseJson<DeliveryFeeEntity>> getDeliveryFee() {
        // No body parameters; the user id is the only input that changes between calls.
        return RequestBuilder.<ResponseJson<DeliveryFeeEntity>>builder()
                .url("/depot/getDeliveryFeeRule")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<DeliveryFeeEntity>>() {
                }.getType())
                .requestJson();
    }
}
