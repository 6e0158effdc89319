/*
 * Stand-in for the Baidu Map SDK's CircleOptions, written for this project (own code, not the
 * vendor's). The circle is kept on the map as a plain Overlay.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(int radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }

    @Override
    Overlay newOverlay() {
        if (center == null) throw new IllegalStateException("when you add circle, you must set the center");
        return new Overlay();
    }
}
