/*
 * Groups a delivery state, arrival time text and a Baidu map coordinate, all set by the
 * constructor.
 */
package com.biz.model.entity.home;

import com.baidu.mapapi.model.LatLng;

public class HomeDeliveryLocationEntity {
    public String state;
    public CharSequence arriveTime;
    public LatLng mLatLng;
    public HomeDeliveryLocationEntity(String state, CharSequence arriveTime, LatLng mLatLng) {
        this.state = state;
        this.arriveTime = arriveTime;
        this.mLatLng = mLatLng;
    }
}
