/*
 * Stand-in for the Baidu Location SDK's BDLocation, written for this project (own code, not the
 * vendor's). A plain holder of one fix; LocationClient fills it from the b2c.location setting.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float direction;
    private float radius;
    private int locType = TypeNetWorkLocation;
    private String coorType;
    private String province;
    private String city;
    private String district;
    private String street;
    private String town;
    private String addrStr;
    private String locationDescribe;
    private List<Poi> poiList;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getTown() { return town; }
    public String getAddrStr() { return addrStr; }

    /** Sets the address parts that a fix with address carries. */
    public void setAddress(String province, String city, String district, String street, String town, String addrStr) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.town = town;
        this.addrStr = addrStr;
    }

    public boolean hasAddr() { return addrStr != null; }
    public String getLocationDescribe() { return locationDescribe; }
    public void setLocationDescribe(String locationDescribe) { this.locationDescribe = locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
    public void setPoiList(List<Poi> poiList) { this.poiList = poiList; }
}
