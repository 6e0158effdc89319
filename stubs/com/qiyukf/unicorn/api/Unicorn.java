/*
 * Stand-in for the qiyu customer-service SDK's Unicorn, written for this project (own code, not the
 * vendor's). There is no service to talk to: opening a session opens nothing, it is logged and kept
 * as the last request (see getLastRequest()) with the user info, which is kept until logout. The
 * options that init hands over are kept (getOptions()), with the app's handlers of the chat's events.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";
    private static YSFUserInfo userInfo;
    private static ServiceRequest lastRequest;
    private static YSFOptions options;

    /** One request to open a service session. */
    public static final class ServiceRequest {
        public final String title;
        public final ConsultSource source;
        public final YSFUserInfo userInfo;

        ServiceRequest(String title, ConsultSource source, YSFUserInfo userInfo) {
            this.title = title;
            this.source = source;
            this.userInfo = userInfo;
        }
    }

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        return true;
    }

    /** The options init was given, or null. */
    public static YSFOptions getOptions() {
        return options;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastRequest = new ServiceRequest(title, source, userInfo);
        Log.i(TAG, "customer service asked for: " + title + " from " + (source == null ? null : source.uri)
                + (source != null && source.productDetail != null ? " about " + source.productDetail.getTitle() : "")
                + (userInfo != null ? " by user " + userInfo.userId : ""));
    }

    /** The last session request, or null. */
    public static ServiceRequest getLastRequest() {
        return lastRequest;
    }
}
