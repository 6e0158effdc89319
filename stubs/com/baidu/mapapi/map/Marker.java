/*
 * Stand-in for the Baidu Map SDK's Marker, written for this project (own code, not the vendor's).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float anchorX = 0.5f, anchorY = 1f;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }

    /** Moves the marker and the info window shown at it, if any. */
    public void setPositionWithInfoWindow(LatLng position) {
        if (map != null) map.moveInfoWindow(this.position, position);
        this.position = position;
    }

    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /** Draws this marker above all others. */
    public void setToTop() {
        if (map != null) zIndex = map.topZIndex() + 1;
    }
}
