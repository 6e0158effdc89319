/*
 * Starts QQ friend and QZone link shares through the Tencent SDK and reports each outcome as one
 * boolean to a ShareCallback. Each share call creates a new Tencent instance and fills a Bundle
 * with the link, title, summary and image. It then hands the Bundle to a new thread, which calls
 * the SDK with a fresh IUiListener. That listener is kept in a field, so onActivityResult, which
 * the host Activity must forward, can route the SDK's returned result to the latest share. The
 * context must be an Activity, because both share paths cast it.
 */
package com.biz.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.AppContextHolder;
import com.biz.http.R;
import com.biz.share.ShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.share.QzoneShare;

import java.util.ArrayList;

/**
 * QQ，QZone分享帮助类
 */

public class QqShareHelper {

    /**
     * Static and reassigned by every constructor call, so all instances share the last value read
     * from the qq_appid string resource.
     */
    public static String appId = "";

    private Context context;

    /**
     * Set by each share call and null until the first one; onActivityResult uses that null to
     * decide whether to forward anything.
     */
    private Tencent tencent;
    private QzoneShare qzoneShare;
    /**
     * Listener of the most recent share, replaced each time a share thread starts;
     * onActivityResult passes it to the SDK.
     */
    private IUiListener listener;

    public QqShareHelper(Context context) {
        this.context = context;
        appId = getAppId();
    }

    public static String getAppId() {
        return AppContextHolder.getInstance().getString(R.string.qq_appid);
    }

    /**
     * Must be called from the host Activity's onActivityResult so the SDK can deliver the share
     * outcome to the stored listener; before any share it does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }
    public void shareToQq(String url, String title, String description, String imgUrl, final ShareCallback callback){
        tencent = Tencent.createInstance(appId, context);
        final Bundle bundle = new Bundle();

        bundle.putString("title", title);
        bundle.putString("targetUrl", url);
        bundle.putString("summary", description);
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("appName", context.getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0x02);


        startQqShare(bundle, callback);
    }

    /**
     * Runs the SDK call on a new thread. Only onComplete reports true. Cancel, SDK error, or any
     * exception thrown by the call report false, including a ClassCastException when context is
     * not an Activity, and the exception case reports on the worker thread.
     */
    private void startQqShare(final Bundle bundle, final ShareCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tencent.shareToQQ((Activity)context, bundle, listener = new IUiListener() {
                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }

                        @Override
                        public void onComplete(Object o) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }

        }).start();
    }

    public void shareToQzone(String url, String title, String description, String imgUrl, final ShareCallback callback){
        tencent = Tencent.createInstance(appId, context);
        // Built from the token of the Tencent instance created just above, so it must follow
        // createInstance.
        qzoneShare = new QzoneShare(context, tencent.getQQToken());
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", description);
        bundle.putString("targetUrl", url);
        ArrayList<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgs.add(imgUrl);
        }
        // The list put next replaces this string under the same imageUrl key, so the SDK receives
        // a list, which is empty when imgUrl is null or empty.
        bundle.putString("imageUrl", "XXX");
        bundle.putStringArrayList("imageUrl", imgs);

        startQzoneShare(bundle, callback);
    }

    private void startQzoneShare(final Bundle bundle, final ShareCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    qzoneShare.shareToQzone((Activity)context, bundle,  listener = new IUiListener() {
                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }

                        @Override
                        public void onComplete(Object o) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        }).start();
    }

}
