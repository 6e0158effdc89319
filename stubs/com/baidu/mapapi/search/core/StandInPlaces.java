/*
 * Part of the stand-in for the Baidu Map search SDK, written for this project (own code, not the
 * vendor's). There is no place database here: addresses and POIs are made from the point asked
 * about and the city of the location setting (LocationClient.fixCity()), so that each answer
 * follows its request.
 */
package com.baidu.mapapi.search.core;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StandInPlaces {
    /** Degrees between neighbouring made-up POIs (about 100 m). */
    private static final double STEP = 0.001;

    private StandInPlaces() {
    }

    public static String address(LatLng p) {
        return LocationClient.fixCity() + String.format(Locale.US, "(%.5f,%.5f)", p.latitude, p.longitude);
    }

    /** count POIs around p, named after keyword, each with its own position and address. */
    public static List<PoiInfo> around(LatLng p, String keyword, String city, int count) {
        List<PoiInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PoiInfo info = new PoiInfo();
            info.location = new LatLng(p.latitude + STEP * (i % 2 == 0 ? i / 2 : -(i + 1) / 2), p.longitude + STEP * i);
            info.name = keyword + (i + 1);
            info.city = city;
            info.address = address(info.location);
            info.uid = String.format(Locale.US, "%.6f,%.6f", info.location.latitude, info.location.longitude);
            list.add(info);
        }
        return list;
    }
}
