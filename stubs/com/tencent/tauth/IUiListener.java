/*
 * Stand-in for the Tencent QQ SDK's IUiListener, written for this project (own code, not the
 * vendor's).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
