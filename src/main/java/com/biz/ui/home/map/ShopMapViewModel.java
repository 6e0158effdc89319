/*
 * Loads nearby depots for the coordinates given to setLatLng and publishes them through
 * depotsLiveData. Failures and non-OK responses go to stateLiveData instead. The first depot found
 * also becomes UserManager's current depot. setLatLng must be called before loadDepots, otherwise
 * the load uses 0.0, 0.0.
 */
package com.biz.ui.home.map;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShopMapViewModel extends BaseViewModel {
    private MutableLiveData<ErrorInfo> stateLiveData = new MutableLiveData<>();
    private MutableLiveData<List<DepotEntity>> depotsLiveData = new MutableLiveData<>();

    /**
     * One list is kept across loads and posted as is when non-empty, so observers and getDepots
     * see the same objects.
     */
    private ArrayList<DepotEntity> depots = ListUtils.newArrayList();

    private double lat;
    private double lon;

    /**
     * Null data counts as an empty result. An empty result posts a fresh list instead of the
     * shared one and leaves UserManager's depot unchanged.
     */
    private void onResponse(ResponseJson body) {
        if (body.isOk()) {
            if (body.data == null) {
                body.data = ListUtils.newArrayList();
            }

            depots.clear();
            depots.addAll((Collection) body.data);

            if (depots.size() > 0) {
                UserManager.getInstance().setDepot(depots.get(0));
                depotsLiveData.postValue(depots);
            } else {
                depotsLiveData.postValue(ListUtils.newArrayList());
            }
        } else {
            postError(stateLiveData, body);
        }
    }

    private void onFailure(Throwable throwable) {
        stateLiveData.postValue(getErrorInfo(throwable));
    }

    public ArrayList<DepotEntity> getDepots() {
        return depots;
    }

    public MutableLiveData<List<DepotEntity>> getDepotsLiveData() {
        return depotsLiveData;
    }

    public MutableLiveData<ErrorInfo> getStateLiveData() {
        return stateLiveData;
    }

    public void loadDepots() {
        subscription.clear();
        submitRequest(DepotApi.getNearbyDepots(lat, lon), this::onResponse, this::onFailure);
    }

    public void setLatLng(double curLat, double curLon) {
        this.lat = curLat;
        this.lon = curLon;
    }

    public void selectDepot(DepotEntity value) {
        UserManager.getInstance().setDepot(value);
    }
}
