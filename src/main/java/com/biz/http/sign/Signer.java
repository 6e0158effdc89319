/*
 * sign and toSign return a new filtered map with timestamp and sign added. signature computes the
 * digest over the entries sorted by name, leaving out sign, with the key appended at the end.
 * signKey supplies the key and md5 supplies the hex digest.
 */
package com.biz.http.sign;

import android.text.TextUtils;

import com.biz.http.ParaConfig;
import com.biz.http.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.base.AppContextHolder;

/**
 * 请求签名：参数按名字排序，拼成 k=v&k=v 再接上签名密钥，取 MD5（小写十六进制）放进 sign。
 * 密钥来自设置 b2c.api.signKey，否则来自资源 R.string.api_sign_key。
 */
public class Signer {

    public static final String KEY_SIGN = "sign";
    public static final String KEY_TIMESTAMP = "timestamp";

    /**
     * 公共参数加上时间戳和签名
     *
     * @param config    公共参数
     * @param keepEmpty 是否保留空值参数
     */
    public static HashMap<String, Object> toSign(ParaConfig config, boolean keepEmpty) {
        return sign(config.toMap(), keepEmpty);
    }

    public static HashMap<String, Object> sign(Map<String, Object> params, boolean keepEmpty) {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // With keepEmpty false, nulls and values whose toString is empty are dropped; with
            // true they are kept, and signature writes a null as empty text.
            if (keepEmpty || (e.getValue() != null && !"".equals(e.getValue().toString()))) {
                result.put(e.getKey(), e.getValue());
            }
        }
        // Any incoming sign is removed so the new digest never covers it.
        result.remove(KEY_SIGN);
        // A caller's timestamp is kept, so signing the same map again gives the same sign.
        if (!result.containsKey(KEY_TIMESTAMP)) {
            result.put(KEY_TIMESTAMP, System.currentTimeMillis());
        }
        result.put(KEY_SIGN, signature(result, signKey()));
        return result;
    }

    /**
     * 按参数名排序后拼接 k=v&...&key=密钥 的 MD5
     */
    public static String signature(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the names in String order. For example, {b=2, a=1, timestamp=5} with key K
        // hashes "a=1&b=2&timestamp=5&key=K".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (KEY_SIGN.equals(e.getKey())) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        return md5(sb.toString());
    }

    static String signKey() {
        String key = System.getProperty("b2c.api.signKey");
        // The resource is read only when AppContextHolder has an instance.
        if (TextUtils.isEmpty(key) && AppContextHolder.getInstance() != null) {
            key = AppContextHolder.getInstance().getString(R.string.api_sign_key);
        }
        return key == null ? "" : key;
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff gives 0 to 255, so each byte becomes two hex digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
