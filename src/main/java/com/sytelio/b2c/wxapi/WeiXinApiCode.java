/*
 * Exchanges a WeChat OAuth authorization code for an access token and openid, then fetches the
 * user's profile and reports the outcome as a WXLoginEvent posted on the default EventBus.
 * getToKen starts the chain by building the token URL and sending an asynchronous GET through
 * get(). A 200 reply has access_token and openid parsed from its JSON and passed to
 * getWeiXinUserInfo, whose 200 body is posted unparsed through postOK. Network failures, other
 * status codes and caught exceptions go to postError. Every post reuses the one event field, and
 * the callbacks run on OkHttp's background threads.
 */
package com.sytelio.b2c.wxapi;

import com.biz.event.WXLoginEvent;
import com.biz.share.weixin.SendWX;
import com.biz.util.LogUtils;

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

public class WeiXinApiCode {
    private static String TAG = "WXEntryActivity";
    /**
     * The literal placeholders APPID, SECRET and CODE are swapped for real values by
     * getCodeRequest with String.replace.
     */
    public static final String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    public static final String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    /**
     * Each post changes and re-sends this same instance, so every subscriber receives one shared
     * object whose fields carry over from earlier calls.
     */
    private WXLoginEvent event = new WXLoginEvent();


    private void postError(){
        event.isError = true;

        event.json = "";

        EventBus.getDefault().post(event);
    }
    /**
     * Only the body length is logged, not its content.
     */
    private void postOK(String json){
        LogUtils.debug("postOK length:" + (json != null ? json.length() : 0));
        event.isOK = true;
        event.isError = false;

        event.json = json;

        EventBus.getDefault().post(event);
    }



    /**
     * 获取ToKen
     *
     * @param code
     */
    public void getToKen(String code) {
        // Records the code and clears the error flag and json on the shared event before the
        // request starts, so values from a previous login do not reach this one's subscribers
        // first.
        event.code = code;
        event.isError = false;
        event.json = null;
        LogUtils.debug("getToKen");
        // 获取openid accress_token
        String url = getCodeRequest(code);

        get(url, new Callback() {
            public void onFailure(Call call, IOException e) {
                postError();
            }

            public void onResponse(Call call, Response response)
                    throws IOException {
                // Only HTTP 200 counts as success; any other status closes the response to release
                // it and reports an error.
                if(200 == response.code()) {
                    InputStream is = null;
                    ByteArrayOutputStream bos = null;

                    try {
                        // an empty body is ignored without posting an event
                        if(response.body()!=null&&response.body().byteStream()!=null) {
                            is = response.body().byteStream();

                            // Copies the stream in 1024-byte chunks until read returns -1, then
                            // decodes the collected bytes as UTF-8.
                            bos = new ByteArrayOutputStream();
                            byte[] bt = new byte[1024];
                            int iLen = -1;
                            while ((iLen = is.read(bt, 0, bt.length)) != -1) {
                                bos.write(bt, 0, iLen);
                            }
                            String string = new String(bos.toByteArray(), "utf-8");
                            LogUtils.debug("string length:" + string.length());
                            JSONObject json = new JSONObject(string);

                            String openid, access_token;
                            // A WeChat error reply can still arrive with status 200 but without
                            // these keys; json.get then throws a JSONException (a non-string value
                            // gives a ClassCastException), and the catch below turns either into
                            // postError.
                            access_token = (String) json.get("access_token");
                            openid = (String) json.get("openid");


                            // This enqueues the second request and returns at once, so the finally
                            // block closes this response's streams while the profile request is
                            // still running.
                            getWeiXinUserInfo(access_token, openid);
                        }

                    } catch (Exception e) {
                        postError();
                    } finally {
                        try {
                            if (bos != null)
                                bos.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                    }
                }else{
                    response.close();
                    postError();
                }
            }
        }, 15000, 15000);
    }

    /**
     * Second step of the login chain; its 200 body is handed to postOK as a raw string for
     * subscribers to parse.
     */
    private void getWeiXinUserInfo(String access_token, String openid) {
        String url = getUserInfo(access_token, openid);
        get(url, new Callback() {
            public void onFailure(Call call, IOException e) {
                postError();
            }

            public void onResponse(Call call, Response response)
                    throws IOException {
                if(200 == response.code()) {
                    InputStream is = null;
                    ByteArrayOutputStream bos = null;

                    try {
                        // an empty body is ignored without posting an event
                        if(response.body()!=null&&response.body().byteStream()!=null) {
                            is = response.body().byteStream();

                            bos = new ByteArrayOutputStream();
                            byte[] bt = new byte[1024];
                            int iLen = -1;
                            while ((iLen = is.read(bt, 0, bt.length)) != -1) {
                                bos.write(bt, 0, iLen);
                            }
                            String string = new String(bos.toByteArray(), "utf-8");

                            postOK(string);
                        }

                    } catch (Exception e) {
                        postError();
                    } finally {
                        try {
                            if (bos != null)
                                bos.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                    }
                }else{
                    response.close();
                    postError();
                }
            }
        }, 15000, 15000);
    }

    /**
     * Builds a new OkHttpClient for each call. Connect and write share the first timeout and reads
     * use the second, both in milliseconds, so 15000 means 15 seconds. Exceptions thrown while
     * building, such as an IllegalArgumentException from an unparsable URL, are reported
     * synchronously through postError.
     */
    private void get(String url, Callback handler, int _iConnectTimeout, int _iReadTimeout) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(_iConnectTimeout, TimeUnit.MILLISECONDS).writeTimeout(_iConnectTimeout, TimeUnit.MILLISECONDS).readTimeout(_iReadTimeout, TimeUnit.MILLISECONDS).build();

            Request request = new Request.Builder().url(url).build();

            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.get();
            Request newMethodObj = requestBuilder.build();

            // enqueue returns immediately; handler's onResponse or onFailure later runs on
            // OkHttp's dispatcher thread, not the caller's.
            client.newCall(newMethodObj).enqueue(handler);

        }catch (Exception e){
            postError();
        }
    }

    /**
     * Replacements run in the order APPID, SECRET, CODE over the whole string, so text inserted by
     * an earlier step is also searched by later ones. A null code makes replace throw a
     * NullPointerException, which escapes getToKen because this call sits outside get's try.
     */
    public static String getCodeRequest(String code) {
        String result = null;
        result = GetCodeRequest.replace("APPID",
                urlEnodeUTF8(SendWX.getAppId()));
        result = result.replace("SECRET",
                urlEnodeUTF8(SendWX.getAppSecret()));
        result = result.replace("CODE", urlEnodeUTF8(code));
        LogUtils.debug("getCodeRequest result built");
        return result;
    }

    /**
     * ACCESS_TOKEN is replaced before OPENID; this runs inside the first response's try, so a
     * NullPointerException from a null value becomes postError.
     */
    public static String getUserInfo(String access_token, String openid) {
        String result = null;
        result = GetUserInfo.replace("ACCESS_TOKEN",
                urlEnodeUTF8(access_token));
        result = result.replace("OPENID", urlEnodeUTF8(openid));
        LogUtils.debug("result built");
        return result;
    }

    /**
     * Returns its argument unchanged, so each value goes into the URL exactly as given.
     */
    public static String urlEnodeUTF8(String str) {
        return str;
    }

}
