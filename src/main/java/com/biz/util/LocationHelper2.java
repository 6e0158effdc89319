/*
 * Wraps a location client that stores each fix in this helper and in the shared LocationCache,
 * then forwards it to up to two listeners. The constructor builds the listener chain and starts a
 * request at once. requestLocation(listener) swaps the second listener and requests again, while
 * restartLocation and stopLocation reuse the same client. If creating the client fails it stays
 * null, and the next request creates it again. Static helpers compute and format the distance
 * between two coordinates.
 */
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

    /**
     * Set by requestLocation(listener) and read on every fix, so a later call replaces who hears
     * later fixes.
     */
    private BDLocationListener callback;

    /**
     * Locates at once; each requestLocation(listener) names who hears the next fixes.
     */
    public LocationHelper2(Context context) {
        this(context, null);
    }

    public LocationHelper2(Context context, BDLocationListener baseListener) {
        this.context=context;
        this.locationListener = createListener(this, location -> {
            if (baseListener != null) {
                baseListener.onReceiveLocation(location);
            }
            // The identity check stops the constructor's listener from hearing a fix twice when
            // the same object is also passed to requestLocation.
            if (callback != null && callback != baseListener) {
                callback.onReceiveLocation(location);
            }
        });
        this.initLocation();
    }

    public static BDLocationListener createListener(LocationHelper2 locationHelper2, BDLocationListener baseListener) {
        return location -> {
            if (locationHelper2!=null) {
                locationHelper2.setCoordinates(location.getLatitude(), location.getLongitude());
            }
            // Every fix is written to the cache whether or not a helper was given.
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
            e.printStackTrace();
            // A null client marks setup as failed, and restartLocation and
            // requestLocation(listener) then retry initLocation.
            locationClient = null;
        }
    }


    /*定位配置*/
    public void requestLocation(int timeout,boolean isNeedAddress) {

        // Without a client nothing is requested, and this overload does not retry setup itself.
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

    /**
     * Great-circle distance in metres between two points.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double r1 = Math.toRadians(lat1);
        double r2 = Math.toRadians(lat2);
        double dLat = r2 - r1;
        double dLon = Math.toRadians(lon2) - Math.toRadians(lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(r1) * Math.cos(r2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine formula with the fixed radius 6378137.0 in metres, so the result is in metres.
        return 6378137.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The distance as a number: kilometres with one decimal above 1000 m, else whole metres.
     */
    public static String formatDistanceNumber(double lat1, double lon1, double lat2, double lon2) {
        double d = getDistance(lat1, lon1, lat2, lon2);
        // For example, 1234.5 m gives "1.2" and 850.4 m gives "850", while exactly 1000 m stays in
        // metres as "1000".
        if (d > 1000) {
            return new java.math.BigDecimal(d / 1000).setScale(1, java.math.RoundingMode.HALF_UP).toPlainString();
        }
        return String.valueOf((int) Math.round(d));
    }

    /**
     * The distance with its unit, e.g. "850m" or "1.2km".
     */
    public static String formatDistance(double lat1, double lon1, double lat2, double lon2) {
        // Computes the distance a second time to pick the unit with the same 1000 m threshold, so
        // the number and the unit agree.
        return formatDistanceNumber(lat1, lon1, lat2, lon2) + (getDistance(lat1, lon1, lat2, lon2) > 1000 ? "km" : "m");
    }

    /**
     * Locates again and hands the fixes to the listener.
     */
    public void requestLocation(BDLocationListener listener) {
        this.callback = listener;
        if (locationClient == null) {
            initLocation();
        } else {
            requestLocation(5000, true);
        }
    }
}
