/*
 * Stand-in for the Baidu Map SDK's GeoCodeResult, written for this project (own code, not the
 * vendor's). The stand-in GeoCoder makes no forward lookups, so none is ever delivered.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
