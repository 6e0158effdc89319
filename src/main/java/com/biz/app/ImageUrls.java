package com.biz.app;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;
import com.biz.util.UrlUtils;
import com.sytelio.b2c.R;

import app.base.AppContextHolder;

/**
 * Image addresses: the backend returns image paths relative to its image folder
 * (R.string.image_url_path on the server that RequestBuilder.baseUrl names); the app loads and uploads them as full URLs.
 */
public final class ImageUrls {

    private ImageUrls() {
    }

    /**
     * A full URL for the image path; full URLs, local files and content URIs pass unchanged.
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                || lower.startsWith("content:") || path.startsWith("/")) {
            return path;
        }
        String host = host();
        if (TextUtils.isEmpty(host)) {
            return path;
        }
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    /**
     * The path relative to the image host, as the backend stores it.
     */
    public static String toUploadPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = host();
        if (!TextUtils.isEmpty(host) && url.startsWith(host)) {
            String path = url.substring(host.length());
            return path.startsWith("/") ? path.substring(1) : path;
        }
        return url;
    }

    private static String host() {
        return AppContextHolder.getInstance() == null ? null
                : UrlUtils.addTrailingSlash(RequestBuilder.baseUrl()) + AppContextHolder.getInstance().getString(R.string.image_url_path);
    }
}
