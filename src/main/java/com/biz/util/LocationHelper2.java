package com.biz.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.biz.http.LocationCache;

public class LocationHelper2 {
    private LocationClient locationClient = null;
    private BDLocationListener locationListener; //百度地图定位监听
    private Context context;
    private double latitude,longitude; //当前点经纬度

    public LocationHelper2(Context context, BDLocationListener baseListener) {
        this.context=context;
        this.locationListener = createListener(this, baseListener);
        this.initLocation();
    }

    public static BDLocationListener createListener(LocationHelper2 locationHelper2, BDLocationListener baseListener) {
        return location -> {
            if (locationHelper2!=null) {
                locationHelper2.setCoordinates(location.getLatitude(), location.getLongitude());
            }
            LocationCache.getInstance().setLocation(location.getLatitude(), location.getLongitude(), location.getLocationDescribe());
            if (baseListener != null) {
                baseListener.onReceiveLocation(location);
            }
        };
    }

    /*初始化定位*/
    private void initLocation() {
        try {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(locationListener);
            this.requestLocation(5000, true);
        } catch (Exception e) {

        }
    }


    /*定位配置*/
    public void requestLocation(int timeout,boolean isNeedAddress) {

        if (locationClient == null) {
            return;
        }

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(isNeedAddress);
        option.setTimeOut(timeout);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        locationClient.setLocOption(option);
        locationClient.start();
    }

   public void setCoordinates(double latitude,double longitude){
        this.latitude=latitude;
        this.longitude=longitude;
   }

    /*重新定位*/
    public void restartLocation(){
        if (this.locationClient == null) {
           this.initLocation();
        } else {
            this.requestLocation(5000,true);
        }
    }

    //停止定位
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

}
