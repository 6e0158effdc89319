package com.biz.util;

/**
 * Joining a host prefix and a path with exactly one slash between.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String addTrailingSlash(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static String removeLeadingSlash(String path) {
        if (path == null) {
            return "";
        }
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }
}
