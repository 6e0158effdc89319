/*
 * Stand-in for the Baidu Trace SDK's TrackPoint, written for this project (own code, not the
 * vendor's).
 */
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class TrackPoint {
    private LatLng location;

    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
}
