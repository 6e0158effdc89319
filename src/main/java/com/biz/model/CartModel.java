/*
 * Wraps the shopping-cart operations in RxJava Observables across two carts. The /cart and /scan
 * server calls are POST requests built through RequestBuilder. Each one sends channel APP,
 * fastMode true, depotProduct as the negation of UserManager.isShop() and the current user id, and
 * its reply is parsed into ResponseJson<CartAllEntity>. The scan-cart methods keep rows in a local
 * ScanCartDao keyed by the current user id. Their database work runs inside Observable.create, so
 * it happens on subscription, emits one value and then completes. scanCode and the map overload of
 * getScanCart call the server for that scan cart.
 */
package com.biz.model;

import app.api.UserManager;

import android.text.TextUtils;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.dao.DatabaseHelper;
import com.biz.model.dao.ScanCartDao;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.ScanCartEntity;
import com.biz.model.entity.preview.ScanCartPreviewEntity;
import com.biz.http.RequestBuilder;
import com.biz.util.GsonUtil;
import com.biz.util.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The cartModel body field takes MALL or PRE_SELL, but the boolean's meaning flips between
 * methods. setCart, changeCart and deleteCart take isPreSell, where true gives PRE_SELL.
 * changeSpec, setCartItemAllChecked and setCartItemChecked take isMall, where true gives MALL.
 * Passing the same boolean to both groups therefore targets different carts.
 */
public class CartModel {

    /**
     * Fetches the whole cart, and sends no cartModel, so unlike the write calls it does not choose
     * between MALL and PRE_SELL.
     */
    public static Observable<ResponseJson<CartAllEntity>> getCart() {
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/getShopCartInfo")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 再次购买
     *
     * @param orderCode
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> buyAgain(String orderCode) {
        // Uses the same request shape as getCart plus orderCode, but is sent to a /scan endpoint;
        // the reply is still read as a CartAllEntity.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/scan/buyAgain")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("orderCode", orderCode)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param productCode
     * @param quantity    整件数量
     * @param iceQuantity
     * @param scale
     * @param isPreSell   false 是 正式购物车   true是 预售购物车
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> setCart(String productCode, int quantity, int iceQuantity, String scale, boolean isPreSell) {
        // quantity, iceQuantity and scale are passed through with no range or empty check here, so
        // zero or negative counts reach the request unchanged.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/addShopCartItem")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("productCode", productCode)
                .addBody("quantity", quantity)
                .addBody("iceQuantity", iceQuantity)
                .addBody("scale", scale)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", isPreSell ? "PRE_SELL" : "MALL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param delProductCode 防止类似：股市宝地瓜 ，需要先删除 没有选中的，然后 再添加选中的
     * @param productCode
     * @param quantity
     * @param scale
     * @param isPreSell
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> changeCart(String delProductCode, String productCode, int quantity, String scale, boolean isPreSell) {
        // Carries both codes in a single request and, unlike setCart, sends no iceQuantity.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/changeShopCartItem")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("delProductCode", delProductCode)
                .addBody("productCode", productCode)
                .addBody("quantity", quantity)
                .addBody("scale", scale)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", isPreSell ? "PRE_SELL" : "MALL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param isPreSell false 是 正式购物车   true是 预售购物车
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> deleteCart(List<Map<String, Object>> items, boolean isPreSell) {
        // items goes out as the caller's list of maps; an empty list is not short-circuited here,
        // unlike the scan-cart deletes below, which return early on empty input.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/deleteItems")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("items", items)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", isPreSell ? "PRE_SELL" : "MALL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param productCode
     * @param scale
     * @param isMall true 是 正式购物车   false是 预售购物车
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> changeSpec(String productCode, String scale, boolean isMall) {
        // Sends only productCode and the new scale, with no quantity field.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/switchScale")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("productCode", productCode)
                .addBody("scale", scale)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", isMall ? "MALL" : "PRE_SELL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param isSelected
     * @param isMall   false ： 预售
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> setCartItemAllChecked(boolean isSelected, boolean isMall) {
        // Applies selected to every item of the chosen cart in one call instead of one request per
        // item.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/selectAll")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("selected", isSelected)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", isMall ? "MALL" : "PRE_SELL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param product   {productCode , scale }
     * @param isChecked
     * @param isMall
     * @return
     */
    public static Observable<ResponseJson<CartAllEntity>> setCartItemChecked(Map<String, Object> product, boolean isChecked, boolean isMall) {
        // Wraps the single product map in a one-element list via ListUtils.listOf, because the
        // body field is a products array; the map is expected to hold productCode and scale keys.
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/selectedItem")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("products", ListUtils.listOf(product))
                .addBody("selected", isChecked)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", isMall ? "MALL" : "PRE_SELL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>() {
                }.getType())
                .requestJson();
    }

    /* 扫码购物车 */

    public static Observable<Boolean> addScanCart(String productCode, int count) {
        // Accumulating form: count is added to an existing row, and its scale is left as stored
        // unless that is empty; e.g. a stored count of 2 plus 3 becomes 5.
        return addScanCart(productCode, count, null, true);
    }

    public static Observable<Boolean> addScanCart(String productCode, int count, String scale) {
        // Overwriting form: the row's count is replaced and scale is set when given; e.g. a stored
        // count of 2 with count 3 becomes 3.
        return addScanCart(productCode, count, scale, false);
    }

    /**
     * An empty productCode or a count of zero or less returns an already-completed true without
     * touching the database, so callers cannot tell a skipped add from a done one.
     */
    private static Observable<Boolean> addScanCart(String productCode, int count, String scale, boolean accumulation) {
        if (TextUtils.isEmpty(productCode) || count <= 0) {
            return Observable.just(true);
        }
        // Nothing is read or written until the Observable is subscribed, and each subscription
        // repeats the work; subscribing twice to the accumulating form adds count twice.
        return Observable.create((Observable.OnSubscribe<Boolean>) sub -> {
            ScanCartDao dao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entities = dao.getByUserId(UserManager.getInstance().getUserId());
            ScanCartEntity entity = null;
            if (entities != null && entities.size() > 0) {
                // Only the first row whose productCode matches is changed, and the break ends the
                // scan there. scale is not part of the match, so one product keeps a single row
                // whatever its scale.
                for (ScanCartEntity tmp : entities) {
                    if (tmp.productCode.equals(productCode)) {
                        entity = tmp;
                        if (accumulation) {
                            entity.count += count;
                        } else {
                            entity.count = count;
                        }
                        break;
                    }
                }
            }
            if (entity == null) {
                entity = new ScanCartEntity();
                // cartId and ts come from separate clock reads, so they are not guaranteed to be
                // equal.
                entity.cartId = System.currentTimeMillis();
                entity.ts = System.currentTimeMillis();
                entity.productCode = productCode;
                entity.count = count;
                // New rows start selected, and a missing scale defaults to SINGLE.
                entity.isSelected = true;
                entity.scale = TextUtils.isEmpty(scale) ? "SINGLE" : scale;
                entity.userId= UserManager.getInstance().getUserId();
                dao.insert(entity);
            } else {
                // An existing row's scale changes only when a new scale is passed or the stored
                // one is empty. The accumulating form passes null, so it keeps the stored scale.
                if (!TextUtils.isEmpty(scale) || TextUtils.isEmpty(entity.scale)) {
                    entity.scale = TextUtils.isEmpty(scale) ? "SINGLE" : scale;
                }
                if (TextUtils.isEmpty(entity.scale)) {
                    entity.scale = "SINGLE";
                }
                dao.update(entity);
            }
            // Emits true after either the insert or the update; no path emits false.
            sub.onNext(true);
            sub.onCompleted();
        });
    }

    /**
     * Loads the current user's rows, purges those with count <= 0 from the database, and emits
     * what is left. A null DAO result becomes an empty list, so subscribers always receive a list.
     */
    public static Observable<List<ScanCartEntity>> getScanCart() {
        return Observable.create((Observable.OnSubscribe<List<ScanCartEntity>>) sub -> {
            ScanCartDao dao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entities = dao.getByUserId(UserManager.getInstance().getUserId());
            if (entities == null) {
                entities = ListUtils.newArrayList();
            }
            List<ScanCartEntity> temp = ListUtils.newArrayList();
            // Walks backward so that entities.remove(i) does not shift indexes still to be
            // visited; e.g. counts [1, 0, 0] remove i=2 and then i=1, and [1] is emitted.
            for (int i = entities.size() - 1; i >= 0; i--) {
                ScanCartEntity entity = entities.get(i);
                if (entity.count <= 0) {
                    temp.add(entity);
                    entities.remove(i);
                }
            }
            // Deletes in one batch and skips the DAO call when nothing was purged.
            if (temp.size() > 0) {
                dao.delete(temp);
            }
            sub.onNext(entities);
            sub.onCompleted();
        });
    }

    /**
     * A null or empty productCodes list returns true at once, with no database access.
     */
    public static Observable<Boolean> deleteScanCart(List<String> productCodes) {
        if (productCodes == null || productCodes.size() == 0) {
            return Observable.just(true);
        }
        return Observable.create((Observable.OnSubscribe<Boolean>) sub -> {
            ScanCartDao dao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entities = dao.getByUserId(UserManager.getInstance().getUserId());
            if (entities == null) {
                entities = ListUtils.newArrayList();
            }
            List<ScanCartEntity> temp = ListUtils.newArrayList();
            for (int i = entities.size() - 1; i >= 0; i--) {
                ScanCartEntity entity = entities.get(i);
                // An exception from the comparison, such as a row with a null productCode, is
                // swallowed, so that row is skipped and the loop continues. Every code is checked,
                // so a code repeated in productCodes adds the same row to temp more than once.
                try {
                    for (String code : productCodes) {
                        if (entity.productCode.equals(code)) {
                            temp.add(entity);
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Emits true whether or not any row matched.
            if (temp.size() > 0) {
                dao.delete(temp);
            }
            sub.onNext(true);
            sub.onCompleted();
        });
    }


    /**
     * Deletes every row of the current user whose isSelected is true and keeps the unselected
     * ones, emitting true even when none were selected.
     */
    public static Observable<Boolean> deleteScanCheckedCart() {
        return Observable.create((Observable.OnSubscribe<Boolean>) sub -> {
            ScanCartDao dao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entities = dao.getByUserId(UserManager.getInstance().getUserId());
            if (entities == null) {
                entities = ListUtils.newArrayList();
            }
            List<ScanCartEntity> temp = ListUtils.newArrayList();
            for (int i = entities.size() - 1; i >= 0; i--) {
                ScanCartEntity entity = entities.get(i);
                if (entity.isSelected) {
                    temp.add(entity);
                }
            }
            if (temp.size() > 0) {
                dao.delete(temp);
            }
            sub.onNext(true);
            sub.onCompleted();
        });
    }

    /**
     * Empty productCode returns true with no lookup. The loop runs from the end and stops at the
     * first match, so if several rows share the code only the last stored one changes; a code with
     * no row still emits true.
     */
    public static Observable<Boolean> setScanCartItemChecked(String productCode, boolean isChecked) {
        if (TextUtils.isEmpty(productCode)) {
            return Observable.just(true);
        }
        return Observable.create((Observable.OnSubscribe<Boolean>) sub -> {
            ScanCartDao dao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entities = dao.getByUserId(UserManager.getInstance().getUserId());
            if (entities == null) {
                entities = ListUtils.newArrayList();
            }
            for (int i = entities.size() - 1; i >= 0; i--) {
                ScanCartEntity entity = entities.get(i);
                if (entity.productCode.equals(productCode)) {
                    entity.isSelected = isChecked;
                    dao.update(entity);
                    break;
                }
            }
            sub.onNext(true);
            sub.onCompleted();
        });
    }

    /**
     * Sets isSelected on every row of the current user, with one dao.update per row rather than a
     * batch.
     */
    public static Observable<Boolean> setScanCartItemChecked(boolean isChecked) {
        return Observable.create((Observable.OnSubscribe<Boolean>) sub -> {
            ScanCartDao dao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entities = dao.getByUserId(UserManager.getInstance().getUserId());
            if (entities == null) {
                entities = ListUtils.newArrayList();
            }
            for (int i = entities.size() - 1; i >= 0; i--) {
                ScanCartEntity entity = entities.get(i);
                entity.isSelected = isChecked;
                dao.update(entity);
            }
            sub.onNext(true);
            sub.onCompleted();
        });
    }

    /**
     * Resolves a scanned barcode to a product code string on the server, sending no channel,
     * fastMode or depotProduct fields, unlike the cart calls.
     */
    public static Observable<ResponseJson<String>> scanCode(String code) {
        return RequestBuilder.<ResponseJson<String>>builder()
                .url("/scan/findProductCodeByBarCode")
                .addBody("barCode", code)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<String>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Remote counterpart to the parameterless getScanCart: the caller's map is serialized whole
     * with GsonUtil.toPrettyJson and passed as the body string, so its keys go out exactly as
     * built.
     */
    public static Observable<ResponseJson<ScanCartPreviewEntity>> getScanCart(Map<String, Object> map) {
        return RequestBuilder.<ResponseJson<ScanCartPreviewEntity>>builder()
                .url("/scan/scanShopCart")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ScanCartPreviewEntity>>() {
                }.getType())
                .requestJson();
    }
}
