/*
 * Stand-in for GrowingIO's GrowingIO, written for this project (own code, not the vendor's). There
 * is no analytics service: custom events are accepted and dropped.
 */
package com.growingio.android.sdk.collection;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void track(String eventId, JSONObject variables) {
    }
}
