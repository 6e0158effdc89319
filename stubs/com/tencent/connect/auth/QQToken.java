/*
 * Stand-in for the Tencent QQ SDK's QQToken, written for this project (own code, not the vendor's).
 * No one is ever signed in here, so there is no access token.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
    public String getAccessToken() { return null; }
    public boolean isSessionValid() { return false; }
}
