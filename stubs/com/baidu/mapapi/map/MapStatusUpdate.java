/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate, written for this project (own code, not the
 * vendor's): a change that BaiduMap applies to its current status.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
