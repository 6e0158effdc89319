/*
 * Stand-in for the shop's REST server, written for this project (not the maker's code).
 * A plain JDK HttpServer on loopback that answers the paths the app calls
 * with the app's ResponseJson shape {"code":0,"msg":"...","data":...}; code 0 means ok.
 * State is in memory (Store), seeded from stubs/backend/seed.json. Run it alone with
 * `java backend.BackendServer [port]`, or in-process with BackendServer.start(0).
 * The pictures that the seed names are served from one placeholder, stubs/backend/placeholder.png.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: computes the "data" of the answer from the request and the state. */
    interface Handler {
        Object handle(Req r);
    }

    /** A refused request: answered as {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    /** A plain web page that a handler answers instead of JSON (the pages that the app's links open). */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store db;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    public BackendServer(Store db) {
        this.db = db;
        ShopApi.register(this);
        AccountApi.register(this);
        TradeApi.register(this);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Starts a server with the seeded state on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(Store.seeded());
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/images/")) {
                picture(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) throw new Fail(404, "no such endpoint: " + path);
            Req r = new Req(this, params(ex));
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Object data;
            synchronized (db) {
                data = h.handle(r);
            }
            if (data instanceof Page) {
                reply(ex, "text/html;charset=UTF-8", ((Page) data).html);
                return;
            }
            out.addProperty("code", 0);
            out.addProperty("msg", r.msg);
            out.addProperty("ts", System.currentTimeMillis()); // the server's time, which the promotion details count down from
            out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
            out.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            out.addProperty("code", 500);
            out.addProperty("msg", "server error: " + e);
            out.add("data", JsonNull.INSTANCE);
        }
        reply(ex, "application/json;charset=UTF-8", GSON.toJson(out));
    }

    /** A picture that the seed names (as this path, or as a path under /images/): the placeholder; any other is not found. */
    private void picture(HttpExchange ex, String path) throws IOException {
        String seed;
        synchronized (db) {
            seed = db.seed.toString();
        }
        if (!path.endsWith(".png") || !seed.contains("\"" + path + "\"") && !seed.contains("\"" + path.substring(8) + "\"")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/placeholder.png"));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(png);
        }
    }

    private static void reply(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The query string, the body (JSON object or form) and the userId/userToken headers, merged. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = read(ex.getRequestBody()).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else if (!body.isEmpty() && !body.startsWith("[")) {
            form(body, p);
        }
        for (String k : new String[]{"userId", "userToken"}) {
            String v = ex.getRequestHeaders().getFirst(k);
            if (v != null && !p.has(k)) p.addProperty(k, v);
        }
        return p;
    }

    private static void form(String s, JsonObject p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            String t = v.trim();
            p.add(k, t.startsWith("{") || t.startsWith("[") ? JsonParser.parseString(t) : new JsonPrimitive(v));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    /** JSON object from key, value pairs. */
    static JsonObject object(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }

    static JsonArray array(Iterable<?> items) {
        JsonArray arr = new JsonArray();
        for (Object x : items) arr.add(tree(x));
        return arr;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    /** A request: its merged parameters and the caller's account. */
    static class Req {
        final BackendServer server;
        final JsonObject params;
        String msg = "ok";
        String base;

        Req(BackendServer server, JsonObject params) {
            this.server = server;
            this.params = params;
        }

        boolean has(String k) {
            return params.has(k) && !params.get(k).isJsonNull() && !(params.get(k).isJsonPrimitive() && params.get(k).getAsString().isEmpty());
        }

        String str(String k) {
            return has(k) ? (params.get(k).isJsonPrimitive() ? params.get(k).getAsString() : params.get(k).toString()) : null;
        }

        String need(String k) {
            if (!has(k)) throw new Fail("缺少参数 " + k);
            return str(k);
        }

        long num(String k, long def) {
            try {
                return has(k) ? (long) Double.parseDouble(str(k)) : def;
            } catch (NumberFormatException e) {
                throw new Fail("参数错误 " + k);
            }
        }

        double dbl(String k, double def) {
            return has(k) ? Double.parseDouble(str(k)) : def;
        }

        boolean bool(String k) {
            return has(k) && Boolean.parseBoolean(str(k));
        }

        JsonObject obj(String k) {
            return has(k) && params.get(k).isJsonObject() ? params.getAsJsonObject(k) : null;
        }

        JsonArray arr(String k) {
            return has(k) && params.get(k).isJsonArray() ? params.getAsJsonArray(k) : new JsonArray();
        }

        /** The logged-in caller (by userToken, else by userId), or a refusal. */
        Store.Account user() {
            Store.Account a = userOrNull();
            if (a == null) throw new Fail(401, "请先登录");
            return a;
        }

        Store.Account userOrNull() {
            return server.db.account(str("userToken"), str("userId"));
        }
    }
}
