/*
 * Static helpers that read the installed package's version, open the phone dialer and copy text to
 * the clipboard with a toast. Each one handles missing input by returning an empty or zero value,
 * or by doing nothing.
 */
package com.biz.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * App-level helpers: version, phone dialer, clipboard.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes "", so callers can join it into text without a null
            // check.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the result is "" instead of an exception.
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(PackageInfo info) {
        // This reads the deprecated int versionCode; a null PackageInfo gives 0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts the text on the clipboard and says so.
     */
    public static void copyText(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        // The toast is shown only after the clip has been set.
        ToastUtils.showShort(context, "已复制");
    }
}
