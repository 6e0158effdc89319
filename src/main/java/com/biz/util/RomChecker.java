/*
 * Detects the vendor ROM from build fields and a system property, so status-bar dark-mode code can
 * pick vendor-specific calls.
 */
package com.biz.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which vendor ROM the device runs (their status bars need their own dark-mode calls).
 */
final class RomChecker {

    private RomChecker() {
    }

    static boolean isMiui() {
        // Both must hold: the lower-cased manufacturer must match and the version property must be
        // non-empty, where a failed read gives null and counts as empty.
        return "xiaomi".equals(manufacturer()) && !TextUtils.isEmpty(property("ro.miui.ui.version.name"));
    }

    static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * Reads the platform's SystemProperties by reflection; any failure returns null instead of
     * throwing.
     */
    private static String property(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
