/*
 * Stand-in for the shop's REST server, written for this project: start-up, home page, stores,
 * categories, product search and detail, favourites, promotions, geo lookups.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.array;
import static backend.BackendServer.object;

final class ShopApi {

    private ShopApi() {
    }

    static void register(BackendServer s) {
        Store db = s.db;
        s.on("/init/app", r -> object("prefixOssResourceUri", r.base + "/", "categories", db.list("categories"),
                "appConfig", appConfig(db)));
        s.on("/init/appByLocation", r -> {
            JsonObject ads = db.seed.getAsJsonObject("ads").deepCopy();
            ads.addProperty("depotCode", nearest(db, r).get("depotCode").getAsString());
            ads.add("categoryInitVos", db.list("categories"));
            if (r.userOrNull() != null) ads.add("popAdv", AccountApi.memberAdv(db, r.userOrNull()));
            return ads;
        });
        s.on("/isNeedUpgrade", r -> {
            JsonObject app = db.seed.getAsJsonObject("app");
            String latest = app.get("version").getAsString();
            String mine = r.has("version") ? r.str("version") : r.has("appVersion") ? r.str("appVersion") : r.str("versionName");
            boolean need = mine != null && compareVersions(mine, latest) < 0;
            return object("needUpdate", need, "ifForce", need ? app.get("ifForce").getAsInt() : 0, "version", latest,
                    "description", app.get("description").getAsString(), "url", r.base + app.get("url").getAsString());
        });
        s.on("/activity/list", r -> db.list("notices"));
        s.on("/homepage/new/index", r -> home(db, r));
        s.on("/homepage/index", r -> home(db, r));
        s.on("/homepage/indexOther", r -> {
            Store.Account u = r.userOrNull();
            JsonObject moving = null;
            for (JsonObject ord : db.orders.values()) {
                // a store's courier on his way: a pickup or an express parcel has no trace from the store, and an order
                // reserved for later than the store can deliver now (its delivery minutes from now) is not on its way yet
                JsonObject d = ord.getAsJsonObject("delivery");
                if (u != null && ord.get("userId").getAsLong() == u.id() && "WAIT_RECEIVE".equals(ord.get("nowState").getAsString())
                        && "STORE_TRANSPORT".equals(d.get("deliverType").getAsString()) && d.get("reserveTime").getAsLong()
                        <= System.currentTimeMillis() + TradeApi.minutes(d) * 60000L) moving = ord;
            }
            JsonObject c = moving == null || moving.get("consignee").isJsonNull() ? null : moving.getAsJsonObject("consignee");
            JsonObject kill = seckill(db);
            boolean started = kill != null && millis(kill, "startTime") <= System.currentTimeMillis();
            JsonObject killVo = kill == null ? null : object("seckillStatus", started ? "HAS_STARTED" : "NOT_START",
                    "seckillStatusDesc", started ? "抢购中" : "即将开始", "promotionTime", kill.get(started ? "endTime" : "startTime"));
            return object("seckillPromotionVo", killVo, "programOrderVo", moving == null ? null : object("orderCode", moving.get("orderCode"),
                    "state", "WAIT_RECEIVE", "stateDesc", "配送中", "depotCode", moving.get("depotCode"), "depotLat", moving.get("depotLat"),
                    "depotLon", moving.get("depotLon"), "consigneeLat", c == null ? null : c.get("loginLat"),
                    "consigneeLon", c == null ? null : c.get("loginLon"), "expectedReceivingTime", "30分钟内送达"));
        });
        s.on("/init/brandStock", r -> categories(db, r, true));


        // stores
        // the stores that reach the place: none beyond every store's reach (the app is then in mall mode)
        s.on("/depot/searchDepot", r -> {
            List<JsonObject> out = depotsByDistance(db, r);
            out.removeIf(d -> km(d, r.dbl("lat", 31.2304), r.dbl("lon", 121.4737)) > REACH_KM);
            return out;
        });
        s.on("/depot/searchNearDepot", r -> {
            List<JsonObject> out = new ArrayList<>();
            String kw = r.str("keyword");
            for (JsonObject d : depotsByDistance(db, r)) {
                if (kw == null || d.get("name").getAsString().contains(kw) || d.get("address").getAsString().contains(kw)) out.add(d);
            }
            return out;
        });
        // the stores of the district sent (geoId)
        s.on("/depot/findDepotsByGeoId", r -> {
            List<JsonObject> out = depotsByDistance(db, r);
            out.removeIf(d -> !d.has("districtId") || !d.get("districtId").getAsString().equals(r.need("geoId")));
            return out;
        });
        s.on("/order/secondKillDepot", r -> depotsByDistance(db, r));
        s.on("/depot/getDeliveryFeeRule", r -> {
            JsonObject rule = db.seed.getAsJsonObject("delivery");
            List<String> lines = java.util.Arrays.asList(String.format("订单满%.2f元免配送费", rule.get("freeLimit").getAsLong() / 100.0),
                    String.format("不满%.2f元收取配送费%.2f元", rule.get("freeLimit").getAsLong() / 100.0, rule.get("fee").getAsLong() / 100.0));
            return object("NORMAL_MEMBER", lines, "PAID_MEMBER", lines, "VIP_MEMBER", lines);
        });
        // the pictures of the store nearest the user's first address
        s.on("/depot/queryDepotImageByDepotCode", r -> {
            Store.Account a = r.user();
            if (!a.addresses.isEmpty()) {
                r.params.add("lat", a.addresses.get(0).get("loginLat"));
                r.params.add("lon", a.addresses.get(0).get("loginLon"));
            }
            JsonObject d = nearest(db, r);
            List<JsonObject> out = new ArrayList<>();
            if (d.has("pictures")) {
                for (JsonElement e : d.getAsJsonArray("pictures")) out.add(object("depotCode", d.get("depotCode"), "image", e.getAsJsonObject().get("image"), "url", e.getAsJsonObject().get("url")));
            }
            return out;
        });
        s.on("/depot/allProvinces", r -> regions(db, null, null));
        s.on("/depot/allCitiesByProvince", r -> regions(db, r.need("provinceId"), null));
        s.on("/depot/allDistrictsByCity", r -> regions(db, null, r.need("cityId")));
        s.on("/geo/findAllProvince", r -> baiduNamed(regions(db, null, null)));
        s.on("/geo/findCitiesByProvinceId", r -> baiduNamed(regions(db, r.need("provinceId"), null)));
        s.on("/geo/findDistrictsByCityId", r -> baiduNamed(regions(db, null, r.need("cityId"))));
        s.on("/geo/decode", r -> {
            JsonObject d = nearest(db, r);
            JsonObject prov = db.list("regions").get(0).getAsJsonObject();
            JsonObject city = prov.getAsJsonArray("cities").get(0).getAsJsonObject();
            JsonObject dist = city.getAsJsonArray("districts").get(0).getAsJsonObject();
            return object("provinceId", prov.get("id"), "provinceName", prov.get("name"), "cityId", city.get("id"),
                    "cityName", city.get("name"), "districtId", dist.get("id"), "districtName", dist.get("name"),
                    "poiAddress", r.has("address") ? r.str("address") : d.get("address").getAsString());
        });
        s.on("/guestOrder/isInDeliveryArea", r -> {
            // the app sends the guest order's code as depotCode (AddressEditFragment's KEY_CODE): its store answers
            JsonObject d = db.find("depots", "depotCode", TradeApi.guest(db, r.user(), r.need("depotCode")).get("depotCode").getAsString());
            return km(d, r.dbl("lat", 31.2304), r.dbl("lon", 121.4737)) <= 5;
        });

        // catalogue
        s.on("/product/searchProduct", r -> {
            List<JsonObject> hits = search(db, r.str("keyword"), r.str("categoryId"), r.str("brandId"));
            String sort = r.str("sort");
            if (sort != null && sort.toUpperCase().contains("PRICE")) {
                Comparator<JsonObject> c = Comparator.comparingLong(p -> p.get("price").getAsLong());
                hits.sort(sort.toUpperCase().contains("DESC") ? c.reversed() : c);
            }
            return page(views(db, hits, r.userOrNull()), (int) r.num("page", 1), (int) r.num("pageSize", 20));
        });
        s.on("/product/searchAllProductWithBrandByCategory", r -> {
            List<JsonObject> out = new ArrayList<>();
            java.util.Set<String> picked = new java.util.HashSet<>();
            for (JsonElement f : r.arr("fields")) {
                if (!"brand".equals(f.getAsJsonObject().get("field").getAsString())) continue;
                for (JsonElement v : f.getAsJsonObject().getAsJsonArray("values")) picked.add(v.getAsString());
            }
            for (JsonElement e : db.list("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (!picked.isEmpty() && !picked.contains(b.get("id").getAsString())) continue;
                List<JsonObject> hits = search(db, r.str("keyword"), r.str("categoryId"), b.get("id").getAsString());
                if (hits.isEmpty()) continue;
                out.add(object("id", b.get("id"), "name", b.get("name"), "text", b.get("text"), "pic", "",
                        "products", views(db, hits, r.userOrNull())));
            }
            return out;
        });
        s.on("/product/suggestKeyword", r -> {
            List<String> out = new ArrayList<>();
            for (JsonObject p : search(db, r.str("source"), null, null)) out.add(p.get("name").getAsString());
            return out;
        });
        s.on("/product/productDetail", r -> db.productView(db.product(r.need("productCode")), r.userOrNull()));
        s.on("/product/relevanceProducts", r -> {
            JsonObject p = db.product(r.need("productCode"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : search(db, null, null, p.get("brandId").getAsString())) {
                out.add(object("id", out.size() + 1, "name", q.get("name"), "productCode", q.get("productCode")));
            }
            return out;
        });
        s.on("/product/recommendProductDetail", r -> {
            JsonObject p = db.product(r.need("productCode"));
            List<JsonObject> same = search(db, null, p.get("categoryId").getAsString(), null);
            same.remove(p);
            return object("relevanceRec", views(db, same, r.userOrNull()), "userRec", views(db, top(db, 4), r.userOrNull()));
        });
        s.on("/product/recommendProducts", r -> views(db, top(db, 6), r.userOrNull()));
        s.on("/product/shareProduct", r -> {
            JsonObject p = db.product(r.need("productCode"));
            return object("url", r.base + "/h5/goodsDetail?productCode=" + p.get("productCode").getAsString(), "name", p.get("name"),
                    "desc", p.get("subTitle"), "logo", p.get("logo"), "miniProgramPath", "");
        });
        s.on("/product/userCollectList", r -> {
            Store.Account u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (String code : u.favs) list.add(db.productView(db.product(code), u));
            Collections.reverse(list);
            return page(list, (int) r.num("page", 1), (int) r.num("size", 20));
        });
        s.on("/product/userProductCollect", r -> {
            Store.Account u = r.user();
            String status = r.need("status");
            // the detail page sends "0" to collect and "1" to cancel (ProductDetailViewModel.toggleFavorite
            // gets the new state); the collect list deletes with "2"
            if ("0".equals(status)) {
                u.favs.add(db.product(r.need("productCode")).get("productCode").getAsString());
                r.msg = "收藏成功";
            } else if ("1".equals(status)) {
                u.favs.remove(r.need("productCode"));
                r.msg = "已取消收藏";
            } else {
                for (JsonElement e : r.arr("productCodeList")) u.favs.remove(e.getAsString());
                r.msg = "已删除";
            }
            return object("img", "", "url", "", "beerActivityFlag", false, "beerConditionFlag", false);
        });
        // after an order: the order-finish picture, and whether the user's latest order holds beer (the beer
        // activity) and only beer (its condition)
        s.on("/promotion/ordCreatedPopup", r -> {
            JsonObject last = null;
            for (JsonObject ord : db.orders.values()) if (ord.get("userId").getAsLong() == r.user().id()) last = ord;
            int beer = 0, lines = 0;
            for (JsonElement e : last == null ? new JsonArray() : last.getAsJsonArray("orderItems")) {
                lines++;
                if (db.isBeer(e.getAsJsonObject().get("productCode").getAsString())) beer++;
            }
            JsonObject ads = db.seed.getAsJsonObject("ads");
            return object("img", ads.get("orderFinishPictureUrl"), "url", ads.get("orderFinishUrl"), "beerActivityFlag", beer > 0,
                    "beerConditionFlag", lines > 0 && beer == lines);
        });
        s.on("/order/findEvaluationByProductCodeV2", r -> {
            String code = r.need("productCode");
            List<JsonObject> items = new ArrayList<>();
            int good = 0;
            for (JsonObject rv : db.reviews) {
                if (!code.equals(rv.get("productCode").getAsString())) continue;
                items.add(rv);
                if (rv.get("score").getAsInt() >= 4) good++;
            }
            return object("totalCount", items.size(), "reputablyCount", good, "normalCount", items.size() - good,
                    "negativeCount", 0, "imageCount", 0, "evaluations", page(items, (int) r.num("page", 1), (int) r.num("pageSize", 20)));
        });
        // flash sale, pre-sale and cut-price lists: the seed's promotions of that type, timed against now
        s.on("/seckill/list", r -> promotionList(db, r, "SECKILL"));
        s.on("/presell/getPresellPromotions", r -> promotionList(db, r, "PRESELL"));
        s.on("/cutPriceSale/list", r -> promotionList(db, r, "CUT_PRICE"));
        s.on("/seckill/productDetail", r -> promotionDetail(db, r, "SECKILL"));
        s.on("/presell/getPresellProduct", r -> promotionDetail(db, r, "PRESELL"));
        s.on("/cutPriceSale/detail", r -> promotionDetail(db, r, "CUT_PRICE"));
    }

    static long millis(JsonObject promotion, String field) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).parse(promotion.get(field).getAsString()).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seckill running now, else the next to come; null when none is left. */
    static JsonObject seckill(Store db) {
        JsonObject next = null;
        for (JsonElement e : db.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (!"SECKILL".equals(p.get("promotionType").getAsString()) || millis(p, "endTime") <= System.currentTimeMillis()) continue;
            if (next == null || millis(p, "startTime") < millis(next, "startTime")) next = p;
        }
        return next;
    }

    /** The promotions of one type still running or to come as tabs, the asked one (else the first) checked with its products. */
    static JsonObject promotionList(Store db, Req r, String type) {
        long now = System.currentTimeMillis();
        long asked = r.num("promotionId", 0);
        List<JsonObject> running = new ArrayList<>();
        for (JsonElement e : db.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (type.equals(p.get("promotionType").getAsString()) && millis(p, "endTime") > now) running.add(p);
        }
        running.sort(Comparator.comparingLong(p -> millis(p, "startTime")));
        JsonObject checked = null;
        for (JsonObject p : running) if (p.get("id").getAsLong() == asked) checked = p;
        if (checked == null && !running.isEmpty()) checked = running.get(0);
        List<JsonObject> tabs = new ArrayList<>();
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : running) {
            long start = millis(p, "startTime"), end = millis(p, "endTime");
            boolean started = start <= now;
            tabs.add(object("id", p.get("id"), "name", p.get("name"), "promotionType", type, "checkStatus", p == checked,
                    "startTimePoint", p.get("startTime").getAsString().substring(11, 16), "endTimePoint", p.get("endTime").getAsString().substring(11, 16),
                    "promotionStatus", started ? "HAS_STARTED" : "NOT_START", "promotionStatusDesc", started ? "抢购中" : "即将开始",
                    "promotionStartTime", start, "promotionEndTime", end, "leftStartTimeMillisecond", Math.max(0, start - now),
                    "leftEndTimeMillisecond", end - now, "nextPromotionTimeDistance", (started ? end : start) - now));
            if (p != checked) continue;
            for (JsonElement e : p.getAsJsonArray("products")) products.add(promotionProduct(db, r, p, e.getAsJsonObject(), now));
        }
        return object("promotionTabVos", array(tabs), "promotionProducts", array(products));
    }

    /** A product as the promotion sells it now: its price, status, share sold and time left. */
    static JsonObject promotionProduct(Store db, Req r, JsonObject p, JsonObject item, long now) {
        long start = millis(p, "startTime"), end = millis(p, "endTime");
        boolean started = start <= now;
        JsonObject v = db.productView(db.product(item.get("productCode").getAsString()), r.userOrNull());
        int quantity = item.get("quantity").getAsInt(), sold = item.get("sold").getAsInt();
        String status = !started ? "NOT_START" : sold >= quantity ? "SELL_OUT" : "IMMEDIATELY_BUY";
        v.addProperty("promotionId", p.get("id").getAsLong());
        v.addProperty("promotionTag", p.get("promotionTag").getAsString());
        v.addProperty("promotionPrice", item.get("promotionPrice").getAsLong());
        v.addProperty("cutPrice", v.get("price").getAsLong() - item.get("promotionPrice").getAsLong());
        v.addProperty("sellOffPercent", quantity == 0 ? 100 : sold * 100 / quantity);
        v.addProperty("productStatus", status);
        v.addProperty("productStatusDesc", "NOT_START".equals(status) ? "即将开始" : "SELL_OUT".equals(status) ? "已抢光" : "马上抢");
        v.addProperty("promotionStatus", started ? "HAS_STARTED" : "NOT_START");
        v.addProperty("leftStartTimeMillisecond", Math.max(0, start - now));
        v.addProperty("leftEndTimeMillisecond", end - now);
        v.addProperty("ts", now);
        v.addProperty("stock", Math.max(0, quantity - sold));
        v.addProperty("limitPurchaseQuantity", item.get("limitPurchaseQuantity").getAsInt());
        if (p.has("deliverTime")) v.addProperty("deliverTime", millis(p, "deliverTime")); // a pre-sale ships on its date
        v.add("promotionBasicInfoVos", array(java.util.Collections.singletonList(object("id", p.get("id"), "name", p.get("name"),
                "promotionType", p.get("promotionType"), "tag", p.get("promotionTag"), "shortTag", p.get("promotionTag")))));
        return v;
    }

    /** The product's detail inside the running promotion of the type asked for. */
    static JsonObject promotionDetail(Store db, Req r, String type) {
        long now = System.currentTimeMillis();
        String code = r.need("productCode");
        for (JsonElement e : db.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (!type.equals(p.get("promotionType").getAsString()) || p.get("id").getAsLong() != r.num("promotionId", 0) || millis(p, "endTime") <= now) continue;
            for (JsonElement i : p.getAsJsonArray("products")) {
                if (code.equals(i.getAsJsonObject().get("productCode").getAsString())) return promotionProduct(db, r, p, i.getAsJsonObject(), now);
            }
        }
        throw new Fail("活动已结束");
    }

    static JsonObject appConfig(Store db) {
        JsonObject app = db.seed.getAsJsonObject("app");
        return object("tel400", app.get("tel400"), "searchPlaceHolder", app.get("searchPlaceHolder"),
                "hotKeywords", app.get("hotKeywords"), "shareUrl", app.get("shareUrl"), "title", app.get("title"),
                "registSkipUserInfo", true, "appStartAdvs", app.has("appStartAdvs") ? app.get("appStartAdvs") : new JsonArray());
    }

    static JsonObject home(Store db, Req r) {
        List<JsonObject> programs = new ArrayList<>();
        programs.add(object("name", "banner", "type", "SlideAdvertisement", "advertisements", db.list("banners")));
        programs.add(object("name", "icons", "type", "ImageNavigation", "advertisements", db.list("icons")));
        List<JsonObject> letters = new ArrayList<>();
        for (JsonElement e : db.list("notices")) letters.add(object("tag", e.getAsJsonObject().get("name"), "name", e.getAsJsonObject().get("description")));
        programs.add(object("name", "notices", "type", "CityLetters", "letters", object("lettersContent", array(letters))));
        programs.add(object("name", "delivery", "type", "DeliveryTrajectory"));
        JsonObject kill = seckill(db);
        if (kill != null) programs.add(object("name", "秒杀", "type", "Seckill"));
        // the seed's picture floors, as they stand; a Kill tile counts down to the end of the seckill running now
        for (JsonElement e : db.list("floors")) {
            JsonObject floor = e.getAsJsonObject().deepCopy();
            for (JsonElement ad : floor.has("advertisements") ? floor.getAsJsonArray("advertisements") : new JsonArray()) {
                if ("Kill".equals(ad.getAsJsonObject().get("actionType").getAsString()) && kill != null && millis(kill, "startTime") <= System.currentTimeMillis())
                    ad.getAsJsonObject().addProperty("leftTimeMillisecond", millis(kill, "endTime") - System.currentTimeMillis());
            }
            programs.add(floor);
        }
        for (JsonElement e : db.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            String link = "tcjk://app/category?categoryId=" + c.get("id").getAsString();
            // the title row's 更多 opens the category's link
            programs.add(object("name", c.get("name"), "text", c.get("name"), "type", "MoreButtonConfig", "moreStatus", true,
                    "advertisements", array(Collections.singletonList(object("url", link)))));
            // a product list row shows its products under its banner, here the category's own
            programs.add(object("name", c.get("name"), "type", "ProductList", "advertisements", array(Collections.singletonList(object("label", c.get("name"),
                    "logo", c.get("logo"), "url", link))),
                    "productListRestVos", views(db, search(db, null, c.get("id").getAsString(), null), r.userOrNull())));
        }
        programs.add(object("name", "猜你喜欢", "text", "猜你喜欢", "type", "MultiProductList", "productListRestVos", views(db, top(db, 6), r.userOrNull())));
        programs.add(channel(db, r));
        return object("programs", programs);
    }

    /** The store's channel floor: a tab for each of its channels (seed "channels"), listing that channel's products. */
    static JsonObject channel(Store db, Req r) {
        String depotCode = depot(db, r).get("depotCode").getAsString();
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonElement e : db.list("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (!depotCode.equals(c.get("depotCode").getAsString())) continue;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement code : c.getAsJsonArray("products")) items.add(db.productView(db.product(code.getAsString()), r.userOrNull()));
            tabs.add(object("firstTitle", c.get("firstTitle"), "secTitle", c.get("secTitle"), "Items", items));
        }
        return object("name", "频道", "type", "Channel", "Contents", tabs);
    }

    static JsonArray categories(Store db, Req r, boolean withBrands) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.list("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement b : db.list("brands")) {
                if (!search(db, null, c.get("id").getAsString(), b.getAsJsonObject().get("id").getAsString()).isEmpty()) {
                    brands.add(b.getAsJsonObject());
                }
            }
            if (withBrands) c.add("brands", array(brands));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject b : brands) items.add(object("label", b.get("name"), "value", b.get("id")));
            c.add("productExtends", array(java.util.Collections.singletonList(object("key", "brand", "label", "品牌", "items", array(items)))));
            out.add(c);
        }
        return out;
    }

    /** Products whose name, brand or keywords hold the keyword, in the category and brand given. */
    static List<JsonObject> search(Store db, String keyword, String categoryId, String brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.products.values()) {
            if (categoryId != null && !categoryId.equals(p.get("categoryId").getAsString())) continue;
            if (brandId != null && !brandId.equals(p.get("brandId").getAsString())) continue;
            if (keyword != null && !keyword.trim().isEmpty()) {
                JsonObject b = db.find("brands", "id", p.get("brandId").getAsString());
                String text = p.get("name").getAsString() + " " + p.get("keywords").getAsString() + " " + (b == null ? "" : b.get("name").getAsString());
                if (!text.toLowerCase().contains(keyword.trim().toLowerCase())) continue;
            }
            out.add(p);
        }
        return out;
    }

    static List<JsonObject> top(Store db, int n) {
        List<JsonObject> all = new ArrayList<>(db.products.values());
        all.sort(Comparator.comparingInt((JsonObject p) -> p.get("stock").getAsInt()).reversed());
        return all.subList(0, Math.min(n, all.size()));
    }

    static List<JsonObject> views(Store db, List<JsonObject> ps, Store.Account u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ps) out.add(db.productView(p, u));
        return out;
    }

    /** One page (1-based) of a list as the app's PageDataEntity. */
    static JsonObject page(List<?> all, int page, int size) {
        page = Math.max(page, 1);
        size = size <= 0 ? 20 : size;
        int from = Math.min((page - 1) * size, all.size());
        return object("totalSize", all.size(), "currentPage", page, "totalPage", (all.size() + size - 1) / size,
                "content", array(all.subList(from, Math.min(from + size, all.size()))));
    }

    /** How far a store delivers, in km (the app's nearby-store search asks within 10000 m). */
    static final double REACH_KM = 10;

    static List<JsonObject> depotsByDistance(Store db, Req r) {
        double lat = r.dbl("lat", 31.2304), lon = r.dbl("lon", 121.4737);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list("depots")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("distance", String.format("%.1fkm", km(d, lat, lon)));
            d.addProperty("systemTime", System.currentTimeMillis());
            out.add(d);
        }
        out.sort(Comparator.comparingDouble(d -> km(d, lat, lon)));
        return out;
    }

    static JsonObject nearest(Store db, Req r) {
        return depotsByDistance(db, r).get(0);
    }

    /** The store the request names (depotCode), else the nearest one. */
    static JsonObject depot(Store db, Req r) {
        return r.has("depotCode") ? db.find("depots", "depotCode", r.str("depotCode")) : nearest(db, r);
    }

    static double km(JsonObject d, double lat, double lon) {
        double dLat = Math.toRadians(d.get("depotLatitude").getAsDouble() - lat);
        double dLon = Math.toRadians(d.get("depotLongitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
        return 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
    }

    /** The geo endpoints name each region under baiduName (RegionSearchEntity). */
    static JsonArray baiduNamed(JsonArray regions) {
        JsonArray out = new JsonArray();
        for (JsonElement e : regions) {
            JsonObject region = e.getAsJsonObject().deepCopy();
            region.add("baiduName", region.get("name"));
            out.add(region);
        }
        return out;
    }

    static JsonArray regions(Store db, String provinceId, String cityId) {
        JsonArray out = new JsonArray();
        for (JsonElement pe : db.list("regions")) {
            JsonObject prov = pe.getAsJsonObject();
            if (provinceId == null && cityId == null) out.add(object("id", prov.get("id"), "name", prov.get("name")));
            for (JsonElement ce : prov.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                if (prov.get("id").getAsString().equals(provinceId)) out.add(object("id", city.get("id"), "name", city.get("name")));
                if (city.get("id").getAsString().equals(cityId)) {
                    for (JsonElement de : city.getAsJsonArray("districts")) out.add(de);
                }
            }
        }
        return out;
    }

    static int compareVersions(String x, String y) {
        String[] p = x.split("\\."), q = y.split("\\.");
        for (int i = 0; i < Math.max(p.length, q.length); i++) {
            int a = i < p.length ? parse(p[i]) : 0, b = i < q.length ? parse(q[i]) : 0;
            if (a != b) return Integer.compare(a, b);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
