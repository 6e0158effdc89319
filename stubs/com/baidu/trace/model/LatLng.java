/*
 * Stand-in for the Baidu Trace SDK's LatLng, written for this project (own code, not the vendor's).
 */
package com.baidu.trace.model;

public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
