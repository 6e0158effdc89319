/*
 * Emits lists of places from the map search SDK: reverseGeocode posts the POIs around a point, and
 * searchInCity posts the POIs that match a keyword in the city given by setCity. Like
 * GeoCoderLiveData, it posts nothing for a failed search, so observers keep the previous list.
 */
package com.biz.ui.home.map.livedata;

import androidx.lifecycle.LiveData;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

public class PoiSearchLiveData extends LiveData<List<PoiInfo>> implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    private final GeoCoder geoCoder;
    private final PoiSearch poiSearch;
    private String city = "";

    public PoiSearchLiveData() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void reverseGeocode(LatLng latLng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    public void searchInCity(String keyword) {
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            postValue(result.getPoiList());
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            postValue(result.getAllPoi());
        }
    }
}
