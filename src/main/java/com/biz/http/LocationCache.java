/*
 * One process-wide AddressEntity keeps the last device coordinates and address text, and
 * setLocation overwrites its fields in place instead of replacing the entity.
 */
package com.biz.http;

import com.biz.model.entity.AddressEntity;

/**
 * 最近一次定位结果（设备定位），供附近门店、地图选点等使用。
 */
public class LocationCache {

    private static final LocationCache INSTANCE = new LocationCache();

    private final AddressEntity locationInfo = new AddressEntity();

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setLocation(double lat, double lon, String address) {
        locationInfo.loginLat = lat;
        locationInfo.loginLon = lon;
        locationInfo.addressName = address;
        locationInfo.detailAddress = address;
    }

    public double lat() {
        return locationInfo.loginLat;
    }

    public double lon() {
        return locationInfo.loginLon;
    }

    /**
     * Returns the shared entity itself, so changes made by callers alter the cached location.
     */
    public AddressEntity getLocationInfo() {
        return locationInfo;
    }
}
