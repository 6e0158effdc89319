/*
 * Publishes the map status each time a camera change finishes, and listens only while observed.
 * The start and in-progress callbacks do nothing, so observers get one value per gesture or
 * animation, not one per frame.
 */
package com.biz.ui.home.map.livedata;

import androidx.lifecycle.LiveData;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class MapStatusChangeLiveData extends LiveData<MapStatus> implements BaiduMap.OnMapStatusChangeListener {

    private BaiduMap baiduMap;

    public MapStatusChangeLiveData(BaiduMap baiduMap){
        this.baiduMap = baiduMap;
    }

    @Override
    protected void onActive() {
        super.onActive();
        baiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Passing null removes this listener from the map while nothing observes the LiveData.
        baiduMap.setOnMapStatusChangeListener(null);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        postValue(mapStatus);
    }
}
