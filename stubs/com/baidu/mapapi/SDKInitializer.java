/*
 * Stand-in for the Baidu Map SDK's SDKInitializer, written for this project (own code, not the
 * vendor's). Nothing to load here; it only keeps the
 * application context, the privacy consent and the coordinate type.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;
    private static boolean agreed;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        keep(context);
        agreed = agree;
    }

    public static void initialize(Context context) {
        keep(context);
    }

    /** The application context handed to setAgreePrivacy or initialize, or null. */
    public static Context getContext() {
        return appContext;
    }

    private static void keep(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
