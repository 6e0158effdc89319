/*
 * Stand-in for the Tencent QQ SDK's Tencent, written for this project (own code, not the vendor's).
 * There is no QQ app here: isQQInstalled() is false, and a share answers the listener's onError
 * with "QQ not installed" on the main looper, as the real SDK does when it finds no QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The code the real SDK gives when no QQ app can take the request. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noQq(listener);
    }

    /** Answers a request that needs the QQ app: onError on the main looper. */
    public static void noQq(IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed", null)));
    }

    /** Hands an activity result back to the listener; no QQ activity ever answers here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
