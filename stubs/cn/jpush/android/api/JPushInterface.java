/*
 * Stand-in for the JPush SDK's JPushInterface, written for this project (own code, not the
 * vendor's). There are no push servers here. The host (a test, or the README example) plays their
 * part with deliverNotificationOpened(), which broadcasts "notification opened" with the extras
 * JSON to the app's receivers, as the SDK does when the user taps a notification.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The device's registration id, made from the package name so it stays the same. */
    public static String getRegistrationID(Context context) {
        return UUID.nameUUIDFromBytes(("jpush:" + context.getPackageName()).getBytes()).toString().replace("-", "");
    }

    public static void deliverNotificationOpened(Context context, String extrasJson) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_EXTRA, extrasJson));
    }
}
