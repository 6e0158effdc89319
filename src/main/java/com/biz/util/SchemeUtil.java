package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.biz.ui.main.MainActivity;

/**
 * Hands a link to the main screen, which dispatches it as a deep link (MainActivity.handleDeepLink);
 * from the main screen itself, it stays on the tab it shows (KEY_ID).
 */
public final class SchemeUtil {

    static final String MAIN_ACTIVITY = "com.biz.ui.main.MainActivity";

    private SchemeUtil() {
    }

    public static void startMainUri(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        intent.setClassName(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (context instanceof MainActivity) {
            intent.putExtra("KEY_ID", ((MainActivity) context).getCurrentTabIndex());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
