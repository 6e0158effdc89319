/*
 * Converts between dp and px, rounding by adding 0.5 before the value is cut to an int, and reads
 * screen metrics and the status bar height.
 */
package com.biz.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp to px with the system display density.
     */
    public static int dp2px(float dp) {
        // Uses the system density, so no Context is needed; for example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidthDp(DisplayMetrics metrics) {
        // Cuts off without rounding; for example, 1080 px at density 2.75 is 392.7, which gives
        // 392 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's own dimension by name; if it is not found, the id is 0 and a 24
        // dp fallback is used instead.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24);
    }
}
