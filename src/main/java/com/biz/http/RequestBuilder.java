/*
 * Builds and runs one API call. The setters only record state. getUrl merges ParaConfig's map,
 * userId, publicParas and, for GET, the body into one signed query. requestJson fixes the URL,
 * body JSON and token when it is called, runs execute on an io thread, and lets onAnswer check
 * each answer on the main thread. All builders share one OkHttpClient and one Gson.
 */
package com.biz.http;

import android.text.TextUtils;

import com.biz.event.ForceLogoutEvent;
import com.biz.http.sign.Signer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.UserManager;
import app.base.AppContextHolder;
import de.greenrobot.event.EventBus;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口请求：url 相对于服务器地址（设置 b2c.api.base，否则资源 R.string.api_base_url）。
 * 公共参数（ParaConfig、addPublicPara、userId）和签名放在查询串里；POST 的 addBody 参数以 JSON 作为请求体，
 * GET 的 addBody 参数也放进查询串。返回结果用 Gson 按 setToJsonType 的类型解析，在 io 线程请求、主线程回调。
 */
public class RequestBuilder<T> {

    public static final String BASE_URL_PROPERTY = "b2c.api.base";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * Created on first use in client(); volatile lets the double-checked lock publish it fully
     * built.
     */
    private static volatile OkHttpClient client;

    private String headUrl;
    /**
     * Never null, because baseHttpUrl calls startsWith on it.
     */
    private String url = "";
    private final Map<String, Object> body = new LinkedHashMap<>();
    private final Map<String, Object> publicParas = new LinkedHashMap<>();
    private long userId;
    private RestMethodEnum restMethod = RestMethodEnum.POST;
    /**
     * Null means the answer is parsed as ResponseJson<Object>.
     */
    private Type toJsonType;

    public static <T> RequestBuilder<T> builder() {
        return new RequestBuilder<>();
    }

    public static boolean isDebug() {
        return Boolean.getBoolean("b2c.debug");
    }

    /**
     * 服务器地址，默认取设置 b2c.api.base
     */
    public RequestBuilder<T> headUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public RequestBuilder<T> url(String url) {
        this.url = url == null ? "" : url;
        return this;
    }

    public RequestBuilder<T> addBody(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /**
     * 整个请求体：JSON 字符串、Map 或实体对象
     */
    public RequestBuilder<T> addBody(Object value) {
        if (value == null) {
            return this;
        }
        // A String is parsed as JSON text, and Gson throws on malformed text. Only the members of
        // a top-level object are copied, and they replace keys of the same name; an array or a
        // primitive adds nothing.
        JsonElement element = value instanceof String ? GSON.fromJson((String) value, JsonElement.class) : GSON.toJsonTree(value);
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public RequestBuilder<T> addPublicPara(String key, Object value) {
        publicParas.put(key, value);
        return this;
    }

    public RequestBuilder<T> userId(long userId) {
        this.userId = userId;
        return this;
    }

    public RequestBuilder<T> restMethod(RestMethodEnum restMethod) {
        this.restMethod = restMethod;
        return this;
    }

    /**
     * Must describe T: the parsed result is cast to T unchecked, so a mismatch fails only where
     * the value is used.
     */
    public RequestBuilder<T> setToJsonType(Type toJsonType) {
        this.toJsonType = toJsonType;
        return this;
    }

    public String getUrl() {
        return getUrl(true);
    }

    /**
     * 完整地址
     *
     * @param withSign 是否带上公共参数和签名
     */
    public String getUrl(boolean withSign) {
        // Later puts win, in this order: ParaConfig, then userId, then publicParas, then the GET
        // body. For example, ParaConfig userId 5, userId(7) and addPublicPara("userId", 9) send
        // userId=9.
        HttpUrl.Builder builder = baseHttpUrl().newBuilder();
        Map<String, Object> query = new LinkedHashMap<>();
        if (withSign) {
            query.putAll(ParaConfig.getInstance().toMap());
        }
        if (userId != 0) {
            query.put("userId", userId);
        }
        query.putAll(publicParas);
        if (restMethod == RestMethodEnum.GET) {
            query.putAll(body);
        }
        if (withSign) {
            // Signer drops null and empty values, adds timestamp and sign, and returns a HashMap,
            // so parameter order in the URL is not insertion order.
            query = Signer.sign(query, false);
        }
        for (Map.Entry<String, Object> e : query.entrySet()) {
            if (e.getValue() != null) {
                builder.addQueryParameter(e.getKey(), toText(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    /**
     * Nothing is sent until subscription, and each subscription runs execute again with the same
     * URL and signature. A malformed address throws here, before any Observable exists.
     */
    public Observable<T> requestJson() {
        // 公共参数在发起请求时取定
        String requestUrl = getUrl(true);
        // Serialized now, so addBody calls made later do not reach this request.
        String json = GSON.toJson(body);
        String token = ParaConfig.getInstance().userToken;
        // Errors from execute reach the subscriber's onError on the main thread.
        return Observable.fromCallable(() -> execute(requestUrl, json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(answer -> onAnswer(answer, token));
    }

    /**
     * 服务器答复未登录（登录已失效），而请求带的是本地当前登录的令牌时：本地也退出登录，并通知被迫下线
     */
    private static void onAnswer(Object answer, String token) {
        // Only a parsed ResponseJson counts, so a toJsonType of another class never logs out. For
        // example, a request is sent with token A, and the 401 arrives after a new login gave
        // token B; the tokens differ, so B stays logged in.
        if (answer instanceof ResponseJson && ((ResponseJson) answer).code == 401 && UserManager.getInstance().isLoggedIn()
                && TextUtils.equals(token, UserManager.getInstance().getUserToken())) {
            UserManager.getInstance().logout();
            EventBus.getDefault().post(new ForceLogoutEvent());
        }
    }

    private T execute(String requestUrl, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(requestUrl);
        if (restMethod == RestMethodEnum.POST) {
            request.post(RequestBody.create(JSON, json));
        } else {
            request.get();
        }
        String text;
        try (Response response = client().newCall(request.build()).execute()) {
            text = response.body() == null ? "" : response.body().string();
            // A non-2xx status with a body is still parsed, so an error JSON such as a 401 reaches
            // onAnswer.
            if (!response.isSuccessful() && TextUtils.isEmpty(text)) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
        }
        Type type = toJsonType != null ? toJsonType : new TypeToken<ResponseJson<Object>>() {
        }.getType();
        T result = GSON.fromJson(text, type);
        // Gson returns null for empty text, for example a 204 with no body.
        if (result == null) {
            throw new IOException("empty response " + url);
        }
        return result;
    }

    private HttpUrl baseHttpUrl() {
        String head = !TextUtils.isEmpty(headUrl) ? headUrl : baseUrl();
        String path = url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return HttpUrl.get(path);
        }
        if (head.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!head.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            path = "/" + path;
        }
        return HttpUrl.get(head + path);
    }

    /**
     * 服务器地址：设置 b2c.api.base，否则资源 R.string.api_base_url
     */
    public static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            base = AppContextHolder.getInstance().getString(R.string.api_base_url);
        }
        return base;
    }

    /**
     * Primitive JsonElements give their raw text, so the JSON string "abc" is sent without quotes;
     * other values that are not scalars go out as JSON.
     */
    private static String toText(Object value) {
        if (value instanceof JsonElement) {
            JsonElement element = (JsonElement) value;
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (RequestBuilder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
