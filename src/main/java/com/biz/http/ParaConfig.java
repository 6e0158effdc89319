/*
 * A single process-wide set of public, mutable fields; toMap builds a new map from them on every
 * call, and RequestBuilder and Signer sign that map into request queries.
 */
package com.biz.http;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 每个请求都带上的公共参数：用户、位置、门店、令牌。登录、定位和选择门店时由 UserManager 更新。
 */
public class ParaConfig {

    private static final ParaConfig INSTANCE = new ParaConfig();

    public long userId;
    public long memberId;
    public double lat;
    public double lon;
    public String depotCode;
    public String userToken;
    public String customerId;
    public String appVersion = "1.0";
    public String os = "android";

    public static ParaConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 公共参数（空值不带）
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        // Zero and empty count as unset, so an id of 0 is never sent.
        if (userId != 0) {
            map.put("userId", userId);
        }
        if (memberId != 0) {
            map.put("memberId", memberId);
        }
        // Sent as a pair: lat 0 with lon 120 sends both values; only 0,0 is left out.
        if (lat != 0 || lon != 0) {
            map.put("lat", lat);
            map.put("lon", lon);
        }
        if (!TextUtils.isEmpty(depotCode)) {
            map.put("depotCode", depotCode);
        }
        if (!TextUtils.isEmpty(userToken)) {
            map.put("userToken", userToken);
        }
        if (!TextUtils.isEmpty(customerId)) {
            map.put("customerId", customerId);
        }
        // These two are always present, even if set to null.
        map.put("appVersion", appVersion);
        map.put("os", os);
        return map;
    }
}
