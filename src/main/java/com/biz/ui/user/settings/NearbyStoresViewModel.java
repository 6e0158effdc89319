/*
 * Holds the search keyword and the LiveData of nearby stores used by the store screens.
 * `loadNearby` and `searchNearby` both call `DepotApi.getNearbyDepots` with the current keyword.
 * The first takes coordinates from `LocationCache` and the second from the caller. Both route the
 * response through `submitRequest` to handlers that either post a non-null list to `results` or
 * pass the failure to `sendError`. The two factories obtain the instance through the host's
 * `initViewModel`, using the class name as key.
 */
package com.biz.ui.user.settings;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.http.LocationCache;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class NearbyStoresViewModel extends BaseViewModel {

    /**
     * Null until `setKeyword` is called and passed to the API unchanged.
     */
    private String keyword;
    private MutableLiveData<ArrayList<DepotEntity>> results = new MutableLiveData<>();
    private void onStoresLoaded(ResponseJson json) {
        // `postValue` can be called from any thread, and a null data list is swapped for an empty
        // one so observers never receive null.
        if (json.isOk()) {
            if (json.data == null) {
                json.data = ListUtils.newArrayList();
            }

            ((MutableLiveData) results).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    private void onStoresSearched(ResponseJson json) {
        // Same handling as `onStoresLoaded`, used for requests with caller-given coordinates.
        if (json.isOk()) {
            if (json.data == null) {
                json.data = ListUtils.newArrayList();
            }

            ((MutableLiveData) results).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    /**
     * The activity and fragment factories use the same key, the class name.
     */
    public static NearbyStoresViewModel ofActivity(BaseLiveDataActivity activity) {
        return (NearbyStoresViewModel) activity.initViewModel(NearbyStoresViewModel.class,
            NearbyStoresViewModel.class.getName(), false);
    }

    public static NearbyStoresViewModel ofFragment(BaseLiveDataFragment fragment) {
        return (NearbyStoresViewModel) fragment.initViewModel(NearbyStoresViewModel.class,
            NearbyStoresViewModel.class.getName(), false);
    }

    public MutableLiveData<ArrayList<DepotEntity>> getResults() {
        return results;
    }

    public void loadNearby() {
        submitRequest(DepotApi.getNearbyDepots(keyword,
            LocationCache.getInstance().lat(),
            LocationCache.getInstance().lon()),
            json -> onStoresLoaded(json));
    }

    /**
     * Unlike `loadNearby`, it ignores `LocationCache` and searches around the given latitude and
     * longitude.
     */
    public void searchNearby(double latitude, double longitude) {
        submitRequest(DepotApi.getNearbyDepots(keyword, latitude, longitude),
            json -> onStoresSearched(json));
    }

    /**
     * Only stores the keyword; the next load or search uses it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
