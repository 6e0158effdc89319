/*
 * Shows toasts through one shared Toast that is reused for each message, so a new message replaces
 * the one on screen. Short toasts are cancelled DURATION ms after showing by a posted runnable,
 * while long toasts run their normal length.
 */
package com.biz.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ToastUtils {
    private static final int DURATION = 1000;
    /**
     * Created when the class loads, on that thread's Looper; cancelRunnable runs there.
     */
    private static Handler mHandler = new Handler();
    private static Toast mToast;
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    private static void showToast(Context context, String text, int duration) {
        // Removing any pending cancel first stops an earlier short toast's timer from closing this
        // new message.
        mHandler.removeCallbacks(cancelRunnable);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // Only the first call's context is used; later calls just change the text of this same
            // Toast.
            mToast = Toast.makeText(context, text, duration);
        }
        mToast.setDuration(duration);
        if (duration == Toast.LENGTH_SHORT) {
            mHandler.postDelayed(cancelRunnable, DURATION);
        }
        mToast.show();
        VdsAgent.showToast(mToast);
    }

    private static void showToast(Context context, int resId, int duration) {
        mHandler.removeCallbacks(cancelRunnable);
        if (mToast != null) {
            mToast.setText(resId);
        } else {
            mToast = Toast.makeText(context, resId, duration);
        }
        mToast.setDuration(duration);
        if (duration == Toast.LENGTH_SHORT) {
            mHandler.postDelayed(cancelRunnable, DURATION);
        }
        mToast.show();
        VdsAgent.showToast(mToast);
    }

    public static void showLong(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The resId overloads skip the null-context check that the String overloads make.
     */
    public static void showShort(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }
}
