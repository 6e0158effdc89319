/*
 * Wraps the location client as LiveData that emits one fix per start. When a fix arrives, the
 * listener stops the client, draws the my-location layer, stores an address description in
 * LocationCache, posts the fix and pans the map to it. Location starts in the constructor, but the
 * listener is registered only in onActive and removed in onInactive, so fixes arrive only while
 * the LiveData is observed. The map constructor also turns off the compass and the rotate and
 * overlook gestures. The context-only constructor leaves baiduMap null, which skips the drawing.
 */
package com.biz.ui.home.map.livedata;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.biz.http.LocationCache;
import com.biz.util.NumberUtil;
import com.sytelio.b2c.R;

public class BdLocationLiveData extends LiveData<BDLocation> {

    /**
     * animateTo falls back to this position when it is given null or a 0,0 position.
     */
    public static final LatLng DEFAULT_POSITION = new LatLng(36.67749, 117.13483);

    private Context context;
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    private BitmapDescriptor myLocationIcon;

    public BdLocationLiveData(Context context) {
        this.context = context;
        init(context);
    }

    public BdLocationLiveData(Context context, BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMyLocationEnabled(true);

        init(context);
    }

    /**
     * Ignores null fixes and any latitude at or below zero. Accuracy is fixed at 500 rather than
     * taken from the fix. The icon is whatever myLocationIcon holds, which onActive sets.
     */
    private void updateMyLocation(BDLocation location) {
        if (baiduMap != null) {
            // 非空检查
            if (location == null || location.getLatitude() <= 0) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(500)
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    myLocationIcon);
            baiduMap.setMyLocationConfiguration(config); //设置定位图层配置信息
        }
    }

    private void init(Context context) {
        this.context = context;

        try {
            // Privacy consent is set before the client is created. If creation throws,
            // locationClient stays null and startLocation does nothing.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(context);
        } catch (Exception e) {
        }

        // Starts with a 5000 timeout and asks for an address.
        startLocation(5000, true);
    }

    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping first means each start yields a single fix; requestLocation starts the
            // client again. saveLocationDescribe edits the description before postValue hands the
            // same object to observers.
            stopLocation();
            updateMyLocation(bdLocation);
            saveLocationDescribe(bdLocation);
            postValue(bdLocation);
            animateTo(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        }
    };

    /**
     * Uses the client's description with its first 在 removed, so "在X" becomes "X". When the
     * description is empty, it uses the name of the first POI that has a non-empty name. A
     * description that is still null is cached as an empty string.
     */
    private void saveLocationDescribe(BDLocation location) {
        if (TextUtils.isEmpty(location.getLocationDescribe())) {
            if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                for (Poi p : location.getPoiList()) {
                    if (!TextUtils.isEmpty(p.getName())) {
                        location.setLocationDescribe(p.getName());
                        break;
                    }
                }
            }
        } else {
            location.setLocationDescribe(location.getLocationDescribe().replaceFirst("在", ""));
        }
        String address = location.getLocationDescribe();
        LocationCache.getInstance().setLocation(location.getLatitude(), location.getLongitude(), address == null ? "" : address);
    }

    /**
     * 获取定位客户端
     */
    public LocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * 开始定位
     *
     * @param needAddress 是否需要附带地址
     */
    public void startLocation(int timeOut, boolean needAddress) {
        if (locationClient == null) {
            return;
        }

        // Asks for fixes in bd09ll coordinates. It also requests the location description, the POI
        // list and the device direction, which saveLocationDescribe and updateMyLocation read.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(needAddress);
        option.setTimeOut(timeOut);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Starts the client when it is not running; otherwise asks the running client for a fresh fix.
     */
    public void requestLocation() {
        if (getLocationClient() == null || !getLocationClient().isStarted()) {
            getLocationClient().start();
        } else {
            if (getLocationClient().isStarted()) {
                getLocationClient().requestLocation();
            }
        }
    }


    public void animateTo(LatLng position) {
        try {
            // Zooms to 15.5. The fallback applies only when both coordinates equal 0.0F, so a fix
            // with just one zero coordinate is still used. Any exception is swallowed, including
            // the one a null baiduMap would cause.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                    (position == null || (NumberUtil.isEqual(position.latitude, 0.0F) && NumberUtil.isEqual(position.longitude, 0.0F)))
                            ? DEFAULT_POSITION : position, 15.5f);
            baiduMap.animateMapStatus(mapStatusUpdate);
        } catch (Exception e) {
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public void zoomIn() {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }


    @Override
    protected void onActive() {
        super.onActive();
        // The icon is created on each activation and recycled on deactivation, so it exists only
        // while the LiveData is observed.
        myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.vector_my_location);
        locationClient.registerLocationListener(locationListener);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (myLocationIcon != null) {
            myLocationIcon.recycle();
        }
        // Stopping here drops any fix still pending. onActive only registers the listener again,
        // so a new start is needed after reactivation.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }
}
