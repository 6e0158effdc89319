/*
 * Holds the state for the map address screen: the chosen city, the selected POI, a search trigger,
 * a POI search source and a location source created on demand. The location live data is null
 * until initLocation or initLocationWithMap runs. The first of these calls decides whether it is
 * bound to a map. Every later call returns that same instance.
 */
package com.biz.ui.user.address.map;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseViewModel;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.home.map.livedata.PoiSearchLiveData;

public class SelectMapAddressViewModel extends BaseViewModel {

    /**
     * Created in the constructor; it carries city names that update the label and the POI search
     * scope.
     */
    private MutableLiveData<String> cityLiveData;
    private MutableLiveData<PoiInfo> poiInfoLiveData = new MutableLiveData<>();
    /**
     * Carries only an event; the value posted to it does not matter.
     */
    private MutableLiveData<Object> searchTriggerLiveData = new MutableLiveData<>();
    private PoiSearchLiveData poiSearchLiveData;
    private BdLocationLiveData locationLiveData;

    public SelectMapAddressViewModel() {
        if (cityLiveData == null) {
            cityLiveData = new MutableLiveData<>();
        }

        if (poiSearchLiveData == null) {
            poiSearchLiveData = new PoiSearchLiveData();
        }
    }

    /**
     * Returns null until one of the init methods has run.
     */
    public BdLocationLiveData getLocationLiveData() {
        return locationLiveData;
    }

    /**
     * If a map-bound instance already exists, it is returned and the context is ignored.
     */
    public BdLocationLiveData initLocation(Context context) {
        if (locationLiveData == null) {
            locationLiveData = new BdLocationLiveData(context);
        }

        return locationLiveData;
    }

    /**
     * On later calls both arguments are ignored and the first instance is returned.
     */
    public BdLocationLiveData initLocationWithMap(Context context, BaiduMap baiduMap) {
        if (locationLiveData == null) {
            locationLiveData = new BdLocationLiveData(context, baiduMap);
        }

        return locationLiveData;
    }

    public MutableLiveData<String> getCityLiveData() {
        return cityLiveData;
    }

    public PoiSearchLiveData getPoiSearch() {
        return poiSearchLiveData;
    }

    public MutableLiveData<PoiInfo> getPoiInfoLiveData() {
        return poiInfoLiveData;
    }

    public MutableLiveData<Object> getSearchTrigger() {
        return searchTriggerLiveData;
    }
}
