/*
 * Emits 0 when the map reports that it has finished loading; the value itself carries nothing
 * beyond the event. The callback is attached only while the LiveData has observers, so a load that
 * finishes while nothing observes it is never emitted.
 */
package com.biz.ui.home.map.livedata;

import androidx.lifecycle.LiveData;

import com.baidu.mapapi.map.BaiduMap;

public class MapLoadCallbackLiveData extends LiveData<Integer> implements BaiduMap.OnMapLoadedCallback {
    private BaiduMap baiduMap;

    public MapLoadCallbackLiveData(BaiduMap baiduMap){
        this.baiduMap = baiduMap;
    }

    @Override
    protected void onActive() {
        super.onActive();
        baiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        baiduMap.setOnMapLoadedCallback(null);
    }

    @Override
    public void onMapLoaded() {
        postValue(0);
    }
}
