/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdateFactory, written for this project (own code, not
 * the vendor's). Zoom levels stay within 4..21 as on the real map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private static float clamp(float zoom) {
        return Math.max(4f, Math.min(21f, zoom));
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        // a status built without a target (only targetScreen, say) keeps the current target
        return new MapStatusUpdate(current -> status.target != null || current == null ? status
                : new MapStatus.Builder(current).targetScreen(status.targetScreen).build());
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(current -> new MapStatus.Builder(current).target(target).build());
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(current -> new MapStatus.Builder(current).target(target).zoom(clamp(zoom)).build());
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(current -> new MapStatus.Builder(current).zoom(clamp(zoom)).build());
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(current -> new MapStatus.Builder(current).zoom(clamp(current.zoom + 1)).build());
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(current -> new MapStatus.Builder(current).zoom(clamp(current.zoom - 1)).build());
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(current -> fit(current, bounds));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new MapStatusUpdate(current -> fit(current, bounds));
    }

    /** Centres on the bounds and picks the zoom at which their larger side spans about one screen. */
    private static MapStatus fit(MapStatus current, LatLngBounds bounds) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? current.zoom : (float) (Math.log(360.0 / span) / Math.log(2));
        return new MapStatus.Builder(current).target(bounds.getCenter()).zoom(clamp(zoom)).build();
    }
}
