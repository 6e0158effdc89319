/*
 * Holds the home screen's observable state and fetches it. The advertisement, home content, extra
 * content and nearby-depot requests each go through submitRequest, and a successful response is
 * posted to its own LiveData. A response that is not ok goes to sendError. loadAdvertisement
 * passes an empty handler for thrown errors, and loadByLocation turns them into a message. The
 * title is not written in this class: LocationFragment posts the geocoded or chosen address into
 * it, and index and products are only exposed.
 */
package com.biz.ui.home;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiRequests;
import app.api.DepotApi;
import app.api.UserManager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.model.entity.home.HomeEntity;
import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.model.entity.home.HomeOtherEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends BaseViewModel {

    /**
     * Shared title text. Observers see whatever address or name a caller posted last.
     */
    protected MediatorLiveData<String> titleLiveData = new MediatorLiveData<>();
    protected MutableLiveData<HomeIndexEntity> indexLiveData = new MutableLiveData<>();
    protected MutableLiveData<HomeEntity> homeLiveData = new MutableLiveData<>();
    protected MutableLiveData<HomeOtherEntity> otherLiveData = new MutableLiveData<>();
    protected MutableLiveData<List<ProductEntity>> productsLiveData = new MutableLiveData<>();
    protected MutableLiveData<PoiInfo> locationLiveData = new MutableLiveData<>();
    protected MutableLiveData<HomeAdvertisementEntity> advertisementLiveData = new MutableLiveData<>();

    public MediatorLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public MutableLiveData<PoiInfo> getLocationLiveData() {
        return locationLiveData;
    }

    public MutableLiveData<HomeAdvertisementEntity> getAdvertisementLiveData() {
        return advertisementLiveData;
    }

    public MutableLiveData<HomeIndexEntity> getIndexLiveData() {
        return indexLiveData;
    }

    public MutableLiveData<HomeEntity> getHomeLiveData() {
        return homeLiveData;
    }

    public MutableLiveData<HomeOtherEntity> getOtherLiveData() {
        return otherLiveData;
    }

    public void loadAdvertisement() {
        submitRequest(
                ApiRequests.fetchAdvertisement(),
                json -> this.handleAdvertisementResponse(json),
                e -> {

                });
    }

    private void handleAdvertisementResponse(ResponseJson<HomeAdvertisementEntity> json) {
        if (json.isOk()) {
            // postValue hands the value to the main thread. json.data is posted as is, even when
            // null.
            advertisementLiveData.postValue(json.data);
        } else sendError(json);
    }

    public MutableLiveData<List<ProductEntity>> getProductsLiveData() {
        return productsLiveData;
    }

    public void loadHome() {
        this.submitRequest(ApiRequests.fetchHome(), json -> this.handleHomeResponse(json));
    }

    private void handleHomeResponse(ResponseJson<HomeEntity> json) {
        if (json.isOk()) {
            homeLiveData.postValue(json.data);
        } else sendError(json);
    }

    public void loadOther() {
        this.submitRequest(ApiRequests.fetchHomeOther(), json -> this.handleOtherResponse(json));
    }

    private void handleOtherResponse(ResponseJson<HomeOtherEntity> json) {
        if (json.isOk()) {
            otherLiveData.postValue(json.data);
        } else sendError(json);
    }

    /**
     * info.location must be set, because its latitude and longitude are read before the request is
     * made.
     */
    public void loadByLocation(PoiInfo info) {
        submitRequest(
                DepotApi.getNearbyDepots(info.location.latitude, info.location.longitude),
                json -> this.handleLocationResponse(info, json),
                e -> handleError(e));
    }

    /**
     * A null list is replaced by an empty one so the size check cannot throw. With no depots,
     * nothing is posted and the stored depot stays as it was.
     */
    private void handleLocationResponse(PoiInfo info, ResponseJson<ArrayList<DepotEntity>> json) {
        if (json.isOk()) {
            if (json.data == null) {
                json.data = ListUtils.newArrayList();
            }
            if (json.data.size() > 0) {
                // The location is posted only when at least one depot was found, so observers
                // learn of it only with a usable depot.
                locationLiveData.postValue(info);
                // The first depot in the response becomes the user's depot, so the server's
                // ordering decides which one is chosen.
                UserManager.getInstance().setDepot(json.data.get(0));
            }
        } else sendError(json);
    }

    private void handleError(Throwable e) {
        // Thrown errors are reduced to the message from getErrorInfo before being sent.
        sendError(getErrorInfo(e).message);
    }
}
