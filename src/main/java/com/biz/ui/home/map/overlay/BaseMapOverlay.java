/*
 * Base for a set of map markers. A subclass supplies OverlayOptions through buildOptions. show()
 * adds them to the map and keeps the returned Markers in the same order, and clear() removes them
 * again. The zoom methods fit the camera to the positions of the kept markers. Every method that
 * touches the map returns early when the map is null.
 */
package com.biz.ui.home.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapOverlay implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {



    protected BaiduMap map = null;

    /**
     * Both lists are created here, so show, clear and the zoom methods never need to null-check
     * them.
     */
    public BaseMapOverlay(BaiduMap map) {
        this.map = map;

        overlayOptions = new ArrayList<>();
        if(markers == null) {
            markers = new ArrayList<>();
        }
    }

    private List<OverlayOptions> overlayOptions = null;
    protected List<Marker> markers = null;

    /**
     * 添加到地图
     */
    public final void show() {
        if (map == null) {
            return;
        }
        // Clearing first removes the markers from any earlier show, so repeated calls replace the
        // markers instead of stacking new ones on top.
        clear();
        List<OverlayOptions> options = buildOptions();
        if (options != null) {
            overlayOptions.addAll(options);
        }
        if (overlayOptions != null) {
            for (OverlayOptions overlayOption : overlayOptions) {
                // The cast requires buildOptions to return only marker options. Markers keep the
                // order of their options, so getMarker(i) is the marker built from the i-th
                // option.
                markers.add((Marker) map.addOverlay(overlayOption));
            }
        }
    }

    /**
     * Returns null when the index is equal to or greater than the number of markers.
     */
    public Marker getMarker(int index){
        if(markers != null && markers.size() > index){
            return markers.get(index);
        }
        return null;
    }

    public abstract List<OverlayOptions> buildOptions();

    public void clear() {
        if (map == null) {
            return;
        }

        for (Overlay marker : markers) {
            marker.remove();
        }

        overlayOptions.clear();
        markers.clear();
    }


    /**
     * 将所有Overlay缩放到合适的视图
     */
    public void zoomToFit() {
        if (map == null) {
            return;
        }
        // With no markers the camera is left unchanged. After fitting the bounds, one zoom-out
        // step leaves a margin around the outermost markers.
        if(markers.size() > 0){
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay marker : markers) {
                if (marker instanceof Marker) {
                    builder.include(((Marker) marker).getPosition());
                }
            }
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            map.setMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * 将所有Overlay 缩放到合适的视图
     */
    public void zoomToFitWithPadding(int left, int top, int right, int bottom) {
        if (map == null) {
            return;
        }
        if(markers.size() > 0){
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay marker : markers) {
                if (marker instanceof Marker) {
                    builder.include(((Marker) marker).getPosition());
                }
            }
            // All four paddings go into the bounds fit. Afterwards only the top value stays as the
            // map's view padding, with the other three set to 0.
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), left, top, right, bottom));
            map.setViewPadding(0, top, 0, 0);
        }


    }

}
