/*
 * Stand-in for the Tencent QQ SDK's QzoneShare, written for this project (own code, not the
 * vendor's). With no QQ app here a share answers onError, like Tencent.shareToQQ.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QzoneShare {
    public QzoneShare(Context context, QQToken token) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Tencent.noQq(listener);
    }
}
