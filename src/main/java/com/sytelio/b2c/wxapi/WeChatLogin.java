/*
 * Runs a WeChat OAuth sign-in as two chained HTTP requests and reports the outcome on the
 * EventBus. launch sends an authorization request through SendWX, and the returned code goes to
 * getToken, which exchanges it for an access token and openid. fetchUserInfo then requests the
 * profile with those two values. Both requests go through httpGet asynchronously, so their
 * callbacks run on OkHttp threads, not the caller's. Outcomes are reported by changing and posting
 * the one shared result entry: success carries the raw profile JSON in name, and failure sets
 * selected and empties name.
 */
package com.sytelio.b2c.wxapi;

import android.content.Context;

import com.biz.event.SettingEntry;
import com.biz.share.weixin.SendWX;
import com.biz.util.LogUtils;
import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class WeChatLogin {
    /**
     * The same instance is changed and posted for every outcome. getToken resets value, selected
     * and name at the start of each sign-in, while checked is only ever set to true in this class.
     */
    private SettingEntry result = new SettingEntry();

    private final Context context;

    public WeChatLogin(Context context) {
        this.context = context;
    }

    /** Asks the WeChat app to sign in; WXEntryActivity hands its code to {@link #getToken}. */
    public void launch() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // A false return from send shows a short toast, and nothing else happens here.
        if (!new SendWX(context).send(req)) {
            ToastUtils.showShort(context, R.string.text_wechat_not_installed_uia);
        }
    }

    /**
     * Builds a new client for each request and enqueues the call, so this returns at once. The
     * connect value is also used as the write timeout, and both arguments are in milliseconds (15
     * * 1000 = 15000 ms at each call site).
     */
    private void httpGet(final String url, final Callback callback, final int connectTimeout, final int readTimeout) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            // Catches setup errors, such as an invalid URL rejected by Request.Builder, so the
            // caller still gets a failure event.
            notifyFailure();
        }
    }

    private void fetchUserInfo(String token, String openId) {
        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 counts as success, and the body is read fully into memory before
                // it is decoded.
                if (200 == response.code()) {
                    ByteArrayOutputStream bos = null;
                    InputStream is = null;
                    try {
                        try {
                            if (null != response.body() && null != response.body().byteStream()) {
                                is = response.body().byteStream();
                            } else {
                                return;
                            }
                            bos = new ByteArrayOutputStream();
                            byte[] bytes = new byte[1024];
                            int count;
                            while ((count = is.read(bytes, 0, bytes.length)) != -1) {
                                bos.write(bytes, 0, count);
                            }
                            bytes = bos.toByteArray();
                            // The whole buffer is decoded at once, so multi-byte UTF-8 characters
                            // split across 1024-byte reads stay intact.
                            String string = new String(bytes, "utf-8");
                            // The raw profile JSON is posted unparsed, and subscribers read it
                            // from name.
                            notifySuccess(string);
                        } catch (Exception e) {
                            notifyFailure();
                        }
                    } finally {
                        // Close errors are ignored because by this point the result has already
                        // been posted or the failure reported.
                        if (null != bos) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                            }
                        }
                        if (null != is) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    // Non-200 responses are closed here because their body is never read.
                    response.close();
                    notifyFailure();
                }
            }
        };
        String url = buildUserInfoUrl(token, openId);
        httpGet(url, callBack, 15 * 1000, 15 * 1000);
    }

    public static String buildUserInfoUrl(String token, String openId) {
        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        // Placeholders are plain text replacements. For example, token abc and openId o1 give
        // ...?access_token=abc&openid=o1.
        userInfoUrl = userInfoUrl.replace("ACCESS_TOKEN", encodeParam(token)).replace("OPENID", encodeParam(openId));
        // Only the token value is masked, so the example above logs access_token=***&openid=o1.
        LogUtils.debug("result:" + userInfoUrl.replaceAll("access_token=[^&]*", "access_token=***"));
        return userInfoUrl;
    }

    private void notifyFailure() {
        // A true selected with an empty name is what marks failure for subscribers.
        result.selected = true;
        result.name = "";
        EventBus.getDefault().post(result);
    }

    private void notifySuccess(String string) {
        LogUtils.debug("postOK " + string);
        // Sets checked, clears selected and puts the profile JSON in name.
        result.checked = true;
        result.selected = false;
        result.name = string;
        EventBus.getDefault().post(result);
    }


    public static String encodeParam(String param) {
        return param;
    }

    /**
     * Called with the authorization code from the WeChat callback. It starts the first request and
     * returns before any result is known.
     */
    public void getToken(String code) {
        // Stores the code in value and clears the selected and name values left by any earlier
        // attempt.
        result.value = code;
        result.selected = false;
        result.name = null;
        LogUtils.debug("getToKen code" + code);
        String url = buildTokenUrl(code);
        httpGet(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (200 == response.code()) {
                    ByteArrayOutputStream bos = null;
                    InputStream is = null;
                    try {
                        try {
                            if (null != response.body() && null != response.body().byteStream()) {
                                is = response.body().byteStream();
                            } else {
                                return;
                            }
                            bos = new ByteArrayOutputStream();
                            byte[] bytes = new byte[1024];
                            int count;
                            while ((count = is.read(bytes, 0, bytes.length)) != -1) {
                                bos.write(bytes, 0, count);
                            }
                            bytes = bos.toByteArray();
                            String string = new String(bytes, "utf-8");
                            // Masks both token values before logging. For example,
                            // {"access_token":"abc","openid":"o1"} is logged as
                            // {"access_token":"***","openid":"o1"}.
                            LogUtils.debug("string:" + string.replaceAll("\"(access_token|refresh_token)\"\\s*:\\s*\"[^\"]*\"", "\"$1\":\"***\""));
                            JSONObject object = new JSONObject(string);
                            // A missing key makes get throw JSONException, and a non-string value
                            // fails the cast. Both end up in the catch below as a failure event.
                            String token = (String) object.get("access_token");
                            String openId = (String) object.get("openid");
                            // Starts the profile request from inside this callback, so it only
                            // runs after a token response has been parsed.
                            fetchUserInfo(token, openId);
                        } catch (Exception e) {
                            notifyFailure();
                        }
                    } finally {
                        if (null != bos) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                            }
                        }
                        if (null != is) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    response.close();
                    notifyFailure();
                }
            }
        }, 15 * 1000, 15 * 1000);
    }

    public static String buildTokenUrl(String code) {
        String getCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
        // Fills the three placeholders in order with the app id and app secret from SendWX and
        // then the code. For example, code c1 gives code=c1.
        getCodeRequest = getCodeRequest.replace("APPID", encodeParam(SendWX.getAppId())).replace("SECRET", encodeParam(SendWX.getAppSecret())).replace("CODE", encodeParam(code));
        // Only the secret is masked in the log, while the app id and code appear in full.
        LogUtils.debug("getCodeRequest result:" + getCodeRequest.replaceAll("secret=[^&]*", "secret=***"));
        return getCodeRequest;
    }

}
