/*
 * Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener, written for this project (own
 * code, not the vendor's); only the city-search answer is served.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
