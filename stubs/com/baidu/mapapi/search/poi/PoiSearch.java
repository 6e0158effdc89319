/*
 * Stand-in for the Baidu Map SDK's PoiSearch, written for this project (own code, not the vendor's).
 * A city search answers on the main looper with a few POIs named after the keyword, placed around
 * the location setting's fix (see StandInPlaces); an empty keyword finds nothing.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        PoiResult result = new PoiResult();
        if (TextUtils.isEmpty(option.keyword)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String[] fix = LocationClient.fixParts();
            LatLng centre = new LatLng(Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()));
            String city = TextUtils.isEmpty(option.city) ? LocationClient.fixCity() : option.city;
            result.allPoi = StandInPlaces.around(centre, option.keyword, city, Math.min(option.pageCapacity, 5));
        }
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
