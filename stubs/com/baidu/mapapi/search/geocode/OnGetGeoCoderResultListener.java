/*
 * Stand-in for the Baidu Map SDK's OnGetGeoCoderResultListener, written for this project (own code,
 * not the vendor's).
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
