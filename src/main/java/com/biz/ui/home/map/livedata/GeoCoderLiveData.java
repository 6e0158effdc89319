/*
 * Turns a LatLng into a place name. reverseGeocode sends the request, and the result callback
 * posts the name of the first POI, or the address when no POI came back. The coder is destroyed
 * when the last observer leaves and created again on the next activation, so calls made while
 * inactive do nothing.
 */
package com.biz.ui.home.map.livedata;

import androidx.lifecycle.LiveData;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderLiveData extends LiveData<String> implements OnGetGeoCoderResultListener {

    private GeoCoder geoCoder;

    public GeoCoderLiveData(){
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public void reverseGeocode(LatLng latLng) {
        if(geoCoder != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        if(geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed lookup posts nothing, so observers keep the previous name.
        if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            postValue(reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0 ?
                    reverseGeoCodeResult.getPoiList().get(0).name : reverseGeoCodeResult.getAddress());
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Setting it to null tells onActive that a new instance is needed and makes reverseGeocode
        // do nothing until then.
        if(geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }
}
