/*
 * Stand-in for the Baidu Location SDK's LocationClient, written for this project (own code, not
 * the vendor's). There is no positioning here: start() and requestLocation() report one fix taken
 * from the system property "b2c.location" = "lat,lon[,city]", read at each start(), to every
 * registered listener on the main looper, as the real client does. Without the property the fix is
 * DEFAULT_FIX. A real fix takes a while, so listeners registered just after start() still get it:
 * a fix that finds no listener waits for the first one.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The setting that gives the fix: "lat,lon[,city]". */
    public static final String FIX_PROPERTY = "b2c.location";
    /** Default fix; it matches the first depot of the backend stand-in's seed data. */
    public static final String DEFAULT_FIX = "31.2304,121.4737,上海市";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean fixWaiting;
    private String fix = DEFAULT_FIX;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        register(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        register(listener);
    }

    private void register(Object listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (fixWaiting && started) {
            fixWaiting = false;
            report();
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        fix = System.getProperty(FIX_PROPERTY, DEFAULT_FIX);  // read at each start
        started = true;
        report();
    }

    public int requestLocation() {
        if (!started) return 6;
        report();
        return 0;
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        started = false;
        fixWaiting = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        handler.post(() -> {
            if (!started) return;
            if (listeners.isEmpty()) {
                fixWaiting = true;
                return;
            }
            BDLocation location = currentFix(fix, option);
            for (Object l : new ArrayList<>(listeners)) {
                if (l instanceof BDAbstractLocationListener) {
                    ((BDAbstractLocationListener) l).onReceiveLocation(location);
                } else {
                    ((BDLocationListener) l).onReceiveLocation(location);
                }
            }
        });
    }

    /** The current setting split into latitude, longitude and maybe city; the map stand-ins use it. */
    public static String[] fixParts() {
        return System.getProperty(FIX_PROPERTY, DEFAULT_FIX).split(",");
    }

    /** The city part of the current setting ("" when it names none). */
    public static String fixCity() {
        String[] parts = fixParts();
        return parts.length > 2 ? parts[2].trim() : "";
    }

    /**
     * Builds the fix from "lat,lon[,city]"; address parts only when the option asks for them, and
     * then the POIs that the geocoder stand-in names around the point.
     */
    static BDLocation currentFix(String setting, LocationClientOption option) {
        String[] parts = setting.split(",");
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setCoorType(option.coorType);
        location.setRadius(option.openGps ? 30f : 500f);
        String city = parts.length > 2 ? parts[2].trim() : "";
        if (option.needAddress) {
            location.setAddress(city, city, "", "", "", city);
        }
        if (option.needLocationDescribe) {
            location.setLocationDescribe("在" + city + "附近");
        }
        if (option.needPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (PoiInfo info : StandInPlaces.around(new LatLng(location.getLatitude(), location.getLongitude()), city + "附近地点", city, 5)) {
                pois.add(new Poi(info.uid, info.name, 1));
            }
            location.setPoiList(pois);
        }
        return location;
    }
}
