/*
 * Stand-in for the Baidu Map SDK's UiSettings, written for this project (own code, not the
 * vendor's): the switches are kept, nothing is drawn.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compass = true, rotate = true, overlook = true, zoom = true, scroll = true;

    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public void setOverlookingGesturesEnabled(boolean enabled) { overlook = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        rotate = overlook = zoom = scroll = enabled;
    }

    public boolean isCompassEnabled() { return compass; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public boolean isOverlookingGesturesEnabled() { return overlook; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public boolean isScrollGesturesEnabled() { return scroll; }
}
