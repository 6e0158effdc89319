/*
 * Stand-in for the shop's REST server, written for this project: the in-memory state of the
 * backend stand-in (catalogue, accounts, carts, orders), seeded from stubs/backend/seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.object;

public class Store {

    /** One user's own state. */
    static class Account {
        JsonObject user;
        String password;
        final List<JsonObject> cart = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final Set<String> favs = new LinkedHashSet<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final Set<String> received = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> pointLog = new ArrayList<>();
        final List<JsonObject> growLog = new ArrayList<>();
        final Purse wallet = new Purse();
        final Purse beer = new Purse();
        final java.util.TreeSet<Long> signDays = new java.util.TreeSet<>();
        final Set<Long> signGifts = new LinkedHashSet<>();
        int points;
        boolean payVerified;

        long id() {
            return user.get("memberId").getAsLong();
        }

        String mobile() {
            return user.get("mobile").getAsString();
        }
    }

    /** A stored-value balance (e-wallet or beer card), in fen, with its log and its frozen amounts. */
    static class Purse {
        boolean opened;
        String password;
        long balance;
        final List<JsonObject> log = new ArrayList<>();
        final List<JsonObject> frozens = new ArrayList<>();

        void move(long amount, String remark) {
            balance += amount;
            log.add(0, object("headId", log.size() + 1L, "consumeAmount", amount, "consumeRemark", remark,
                    "consumeTimestamp", System.currentTimeMillis()));
        }

        /** A charge under the purse's frozen rule: its share at frozenRate stays frozen for frozenDays, the rest is available. */
        void charge(long amount, String remark, JsonObject rule) {
            long frozen = Math.round(amount * rule.get("frozenRate").getAsDouble());
            move(amount - frozen, remark);
            if (frozen > 0) frozens.add(0, frozen(frozens.size() + 1, "CHARGE", frozen, System.currentTimeMillis(), rule.get("frozenDays").getAsInt(), remark));
        }

        /** The frozen amounts, those whose days are over first thawed into the balance. */
        List<JsonObject> frozens() {
            String now = shopTime(System.currentTimeMillis());
            for (JsonObject f : frozens) {
                if (f.get("unfrozen").getAsBoolean() || f.get("unfrozenDateTime").getAsString().compareTo(now) > 0) continue;
                f.addProperty("unfrozen", true);
                move(f.get("balance").getAsLong(), "解冻 " + f.get("remark").getAsString());
            }
            return frozens;
        }
    }

    static final long DAY = 24L * 3600 * 1000;

    /** A frozen amount from the time from (ms) for its days, dated in the shop's time as the app shows it. */
    static JsonObject frozen(long id, String type, long amount, long from, int days, String remark) {
        return object("id", id, "frozenBalanceType", type, "balance", amount, "frozenDateTime", shopTime(from),
                "unfrozenDateTime", shopTime(from + days * DAY), "unfrozen", false, "remark", remark);
    }

    /** A seeded frozen amount: frozen daysAgo for its frozenDays, already thawed or not as the seed says. */
    static JsonObject seededFrozen(JsonObject f) {
        JsonObject out = frozen(f.get("id").getAsLong(), f.get("frozenBalanceType").getAsString(), f.get("balance").getAsLong(),
                System.currentTimeMillis() - f.get("daysAgo").getAsInt() * DAY, f.get("frozenDays").getAsInt(), f.get("remark").getAsString());
        out.addProperty("unfrozen", f.get("unfrozen").getAsBoolean());
        return out;
    }

    static String shopTime(long ms) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return f.format(new java.util.Date(ms));
    }

    public final JsonObject seed;
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> returns = new LinkedHashMap<>();
    final Map<String, JsonObject> guestOrders = new LinkedHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    private long seq = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("productCode").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            Account a = new Account();
            a.password = md5(u.remove("password").getAsString());
            JsonObject w = u.remove("wallet").getAsJsonObject();
            a.wallet.opened = true;
            a.wallet.password = md5(w.get("password").getAsString());
            a.wallet.move(w.get("balance").getAsLong(), "开户充值");
            if (w.has("frozens")) for (JsonElement f : w.getAsJsonArray("frozens")) a.wallet.frozens.add(seededFrozen(f.getAsJsonObject()));
            JsonObject b = u.remove("beercard").getAsJsonObject();
            a.beer.opened = true;
            a.beer.move(b.get("balance").getAsLong(), "开卡充值");
            if (b.has("frozens")) for (JsonElement f : b.getAsJsonArray("frozens")) a.beer.frozens.add(seededFrozen(f.getAsJsonObject()));
            point(a, u.remove("point").getAsInt(), "开户积分");
            for (JsonElement c : u.remove("coupons").getAsJsonArray()) giveCoupon(a, c.getAsString());
            // coupons used or expired before: each coupon id with its status, its validity over
            if (u.has("pastCoupons")) for (Map.Entry<String, JsonElement> c : u.remove("pastCoupons").getAsJsonObject().entrySet()) {
                giveCoupon(a, c.getKey());
                JsonObject past = a.coupons.get(a.coupons.size() - 1);
                past.addProperty("status", c.getValue().getAsString());
                for (String k : new String[]{"effDate", "validitySdate"}) past.addProperty(k, System.currentTimeMillis() - 31 * DAY);
                for (String k : new String[]{"expDate", "validityEdate"}) past.addProperty(k, System.currentTimeMillis() - DAY);
            }
            if (u.has("addresses")) {
                for (JsonElement ad : u.remove("addresses").getAsJsonArray()) a.addresses.add(ad.getAsJsonObject());
            }
            if (u.has("signDays")) {
                JsonObject signed = u.remove("signDays").getAsJsonObject();
                for (JsonElement n : signed.getAsJsonArray("daysAgo")) {
                    Calendar c = chinaToday();
                    c.add(Calendar.DAY_OF_MONTH, -n.getAsInt());
                    a.signDays.add(c.getTimeInMillis());
                }
                for (JsonElement d : signed.getAsJsonArray("lastMonth")) {
                    Calendar c = chinaToday();
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.add(Calendar.MONTH, -1);
                    c.set(Calendar.DAY_OF_MONTH, d.getAsInt());
                    a.signDays.add(c.getTimeInMillis());
                }
            }
            a.user = u;
            accounts.put(a.id(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("depots")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("beginBusinessTs", todayAt(d.get("beginBusiness").getAsString()));
            d.addProperty("endBusinessTs", todayAt(d.get("endBusiness").getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("guestOrders")) {
            guestOrders.put(e.getAsJsonObject().get("guestOrderCode").getAsString(), e.getAsJsonObject().deepCopy());
        }
    }

    /** The start of today in China time, the shop's days (daily sign-in). */
    static Calendar chinaToday() {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Today's time of day "HH:mm" as the app reads a store's hours: a timestamp on the local clock. */
    static long todayAt(String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The state from the seed file: -Db2c.backend.seed, the classpath, or stubs/backend/seed.json. */
    public static Store seeded() throws IOException {
        String path = System.getProperty("b2c.backend.seed");
        InputStream in = path != null ? null : Store.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            File f = new File(path != null ? path : "stubs/backend/seed.json");
            in = Files.newInputStream(f.toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    synchronized String nextCode(String prefix) {
        return prefix + (++seq) + String.valueOf(System.currentTimeMillis() % 100000);
    }

    synchronized long nextId() {
        return ++seq;
    }

    Account account(String token, String userId) {
        Long id = token == null ? null : tokens.get(token);
        if (id == null && token != null && !token.matches("\\d+")) {
            return null; // a token the store no longer holds (logged out, or signed in elsewhere)
        }
        if (id == null && userId != null) {
            try {
                id = Long.parseLong(userId);
            } catch (NumberFormatException e) {
                id = null;
            }
        }
        if (id == null && token != null) {
            try {
                id = Long.parseLong(token);
            } catch (NumberFormatException e) {
                id = null;
            }
        }
        return id == null ? null : accounts.get(id);
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.mobile().equals(mobile)) return a;
        return null;
    }

    JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject j = e.getAsJsonObject();
            if (j.has(field) && j.get(field).getAsString().equals(value)) return j;
        }
        return null;
    }

    JsonObject product(String code) {
        JsonObject p = code == null ? null : products.get(code);
        if (p == null) throw new BackendServer.Fail("商品不存在: " + code);
        return p;
    }

    /** A product as the app's ProductEntity / CartItemEntity reads it. */
    JsonObject productView(JsonObject p, Account a) {
        JsonObject v = p.deepCopy();
        long price = p.get("price").getAsLong();
        int stock = p.get("stock").getAsInt();
        JsonObject brand = find("brands", "id", p.get("brandId").getAsString());
        JsonObject cat = find("categories", "id", p.get("categoryId").getAsString());
        v.addProperty("productName", p.get("name").getAsString());
        v.addProperty("finalPrice", price);
        v.addProperty("normalFinalPrice", price);
        v.addProperty("vipFinalPrice", price);
        v.addProperty("svipFinalPrice", price);
        v.addProperty("ewalletPrice", price);
        v.addProperty("fclPrice", price * p.get("packageNumber").getAsInt());
        v.addProperty("fclSinglePrice", price);
        // a case's single bottle costs a VIP or PLUS member their price, which is the price (as vipFinalPrice above)
        v.addProperty("vipFclSinglePrice", price);
        v.addProperty("plusFclSinglePrice", price);
        v.addProperty("stockQuantity", stock);
        v.addProperty("quantity", stock);
        v.addProperty("warehouseQuantity", stock);
        v.addProperty("showStock", true);
        v.addProperty("canBuy", stock > 0);
        v.addProperty("offSale", false);
        v.addProperty("saleStatus", stock > 0 ? "ON_SALE" : "SELL_OUT");
        v.addProperty("brandName", brand == null ? "" : brand.get("name").getAsString());
        v.addProperty("firstCategoryName", cat == null ? "" : cat.get("name").getAsString());
        v.add("images", BackendServer.array(java.util.Collections.singletonList(p.get("logo").getAsString())));
        v.addProperty("userCollectStatus", a != null && a.favs.contains(p.get("productCode").getAsString()));
        return v;
    }

    /** Whether the product is beer (category 1), which the beer card pays for and the beer activity counts. */
    boolean isBeer(String productCode) {
        return "1".equals(product(productCode).get("categoryId").getAsString());
    }

    /** Changes the user's points and keeps the change in their points record, newest first. */
    static void point(Account a, int change, String typeName) {
        a.points += change;
        a.pointLog.add(0, object("changeTimestamp", System.currentTimeMillis(), "typeName", typeName, "changeIntegral", change));
    }

    void giveCoupon(Account a, String couponId) {
        JsonObject t = find("coupons", "couponId", couponId);
        if (t == null) throw new BackendServer.Fail("优惠券不存在");
        JsonObject c = t.deepCopy();
        long now = System.currentTimeMillis();
        c.addProperty("couponNo", "C" + nextId());
        c.addProperty("status", "WAITTING_USE");
        c.addProperty("effDate", now);
        c.addProperty("expDate", now + 30 * DAY);
        c.addProperty("validitySdate", now);
        c.addProperty("validityEdate", now + 30 * DAY);
        c.addProperty("isShow", true);
        c.add("couponChannel", BackendServer.array(java.util.Collections.singletonList("APP")));
        a.coupons.add(c);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
