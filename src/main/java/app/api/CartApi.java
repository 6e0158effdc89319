/*
 * Keeps a per-user cart in the local ScanCartDao table and builds the cart, scan and barcode calls
 * sent to the server. Local methods wrap their database work in rx.Observable.create, so nothing
 * is read or written until a subscriber arrives, and each subscription repeats the work. They load
 * every row for the current user id, match or filter in memory, write back through the DAO, then
 * emit true (or the surviving rows) and complete. Server methods build a POST with RequestBuilder,
 * stamp the current user id and decode the reply into a typed ResponseJson. The class holds no
 * state of its own; the user id and shop flag come from UserManager each time.
 */
package app.api;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.dao.DatabaseHelper;
import com.biz.model.dao.ScanCartDao;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.ScanCartEntity;
import com.biz.model.entity.preview.ScanCartPreviewEntity;
import com.biz.util.GsonUtil;
import com.biz.util.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class CartApi {

    // compute: add count to the stored item instead of replacing it
    private static rx.Observable<Boolean> updateLocalCart(String productCode, int count, String scale, boolean compute){
        // An empty code or a count of zero or less returns true at once without opening the
        // database, so setCartCount(code, 0) leaves an existing row and its count untouched rather
        // than clearing it.
        if(TextUtils.isEmpty(productCode) || count <= 0){
            return rx.Observable.just(true);
        }
        // The user id is read inside the lambda, so it is the one current at subscription time,
        // not at the time of this call.
        return rx.Observable.create(emitter -> {
            ScanCartDao cartDao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entityList = cartDao.getByUserId(UserManager.getInstance().getUserId());
            ScanCartEntity finded = null;
            // A null list from the DAO is handled like an empty one and leads to an insert; only
            // the first row whose productCode matches is used, and further rows with the same code
            // are left as they are.
            if (entityList != null && entityList.size() > 0){
                for(ScanCartEntity entity : entityList){
                    if(entity.productCode.equals(productCode)){
                        finded = entity;
                        break;
                    }
                }
            }
            if(finded != null){
                // With compute false the count is replaced, otherwise added: a stored 3 with count
                // 2 becomes 2 through setCartCount and 5 through increaseCartCount.
                if(!compute){
                    finded.count = count;
                }else{
                    finded.count += count;
                }
                // A non-empty scale from the caller always wins; with no scale the stored one is
                // kept, and only an empty stored scale falls back to SINGLE. increaseCartCount
                // passes null, so it never changes the scale of an existing row.
                if(!TextUtils.isEmpty(scale) || TextUtils.isEmpty(finded.scale)){
                    finded.scale = TextUtils.isEmpty(scale) ? "SINGLE" : scale;
                }
                if(TextUtils.isEmpty(finded.scale)){
                    finded.scale = "SINGLE";
                }
                // Only count and scale change on update; isSelected, cartId and the other stored
                // fields keep their values.
                cartDao.update(finded);
            }else{
                finded = new ScanCartEntity();
                // cartId and ts come from two separate clock reads, so they are close but need not
                // be equal.
                finded.cartId = System.currentTimeMillis();
                finded.ts = System.currentTimeMillis();
                finded.productCode = productCode;
                finded.count = count;
                // New rows start selected, so deleteSelectedLocalItems removes them unless they
                // are deselected first.
                finded.isSelected = true;
                finded.scale = TextUtils.isEmpty(scale) ? "SINGLE" : scale;
                finded.userId = UserManager.getInstance().getUserId();
                cartDao.insert(finded);
            }
            // true is emitted after both insert and update, so callers cannot tell from the value
            // which one happened.
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * Adds to the stored count, or inserts a row with this count and scale SINGLE when the product
     * is absent.
     */
    public static rx.Observable<Boolean> increaseCartCount(String productCode, int count){
        return updateLocalCart(productCode, count, null, true);
    }

    /**
     * Overwrites the stored count and, when scale is non-empty, the scale; a count of zero or less
     * does nothing, so removal has to go through deleteLocalCartItems or removeEmptyLocalItems.
     */
    public static rx.Observable<Boolean> setCartCount(String productCode, int count, String scale){
        return updateLocalCart(productCode, count, scale,false);
    }

    /**
     * Passing a null coupon means no couponCode key is sent at all.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> addCartItem(String productCode, int quantity, int iceQuantity, String scale, boolean preSell){
        return addCartItemWithCoupon(productCode, quantity, iceQuantity, scale, preSell, null);
    }

    /**
     * Posts one item with its quantity, iceQuantity and scale to the server cart. depotProduct is
     * the inverse of UserManager.isShop(), and preSell true selects the PRE_SELL cart model, false
     * selects MALL.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> addCartItemWithCoupon(String productCode, int quantity, int iceQuantity, String scale, boolean preSell, String couponCode){
        RequestBuilder request = RequestBuilder.builder()
                .url("/cart/addShopCartItem")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("productCode", productCode)
                .addBody("quantity", quantity)
                .addBody("iceQuantity", iceQuantity)
                .addBody("scale", scale)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", preSell ? "PRE_SELL" : "MALL");
        // couponCode is added only when non-empty, so an empty string and null both leave the key
        // out of the body.
        if(!TextUtils.isEmpty(couponCode)){
            request.addBody("couponCode", couponCode);
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseJson<CartAllEntity>, which erasure would otherwise drop, so Gson can build the
        // nested CartAllEntity.
        return request
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * Fetches the server cart; unlike the item calls it sends no cartModel, and the coupon key
     * follows the same empty-check rule as addCartItemWithCoupon.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> getCartInfoByCoupon(String couponCode){
        RequestBuilder request = RequestBuilder.builder()
                .url("/cart/getShopCartInfo")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("depotProduct", !UserManager.getInstance().isShop());
        if(!TextUtils.isEmpty(couponCode)){
            request.addBody("couponCode", couponCode);
        }
        return request
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * Same request as getCartInfoByCoupon with the coupon key left out.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> getCartInfo(){
        return getCartInfoByCoupon(null);
    }

    /**
     * Posts an order code to the scan endpoint and decodes the reply as the cart, the same shape
     * the other cart calls return.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> buyAgain(String orderCode){
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/scan/buyAgain")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("orderCode", orderCode)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * Note the flag polarity: here mall true sends MALL, the reverse of the preSell flags of
     * addCartItem, deleteCartItems and changeCartItem, where true sends PRE_SELL.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> selectAllCartItems(boolean isSelect, boolean mall){
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/selectAll")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("selected", isSelect)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", mall ? "MALL" : "PRE_SELL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * The single items map is passed through ListUtils.listOf and sent as products; the mall flag
     * has the same polarity as in selectAllCartItems.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> selectCartItems(Map<String, Object> items, boolean isSelect, boolean mall){
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/selectedItem")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("products", ListUtils.listOf(items))
                .addBody("selected", isSelect)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", mall ? "MALL" : "PRE_SELL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * items is sent as given, one map per entry; preSell true sends PRE_SELL here, as in
     * addCartItem.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> deleteCartItems(List<Map<String, Object>> items, boolean preSell){
        return RequestBuilder.<ResponseJson<CartAllEntity>>builder()
                .url("/cart/deleteItems")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("items", items)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", preSell ? "PRE_SELL" : "MALL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * Sends the product code to delete and the product to add, with its quantity, iceQuantity and
     * scale, in one request; coupon handling matches addCartItemWithCoupon.
     */
    public static rx.Observable<ResponseJson<CartAllEntity>> changeCartItem(String delProductCode, String productCode, int quantity, int iceQuantity, String scale, boolean preSell, String couponCode){
        RequestBuilder request = RequestBuilder.builder()
                .url("/cart/changeShopCartItem")
                .addBody("channel", "APP")
                .addBody("fastMode", true)
                .addBody("delProductCode", delProductCode)
                .addBody("productCode", productCode)
                .addBody("quantity", quantity)
                .addBody("iceQuantity", iceQuantity)
                .addBody("scale", scale)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("cartModel", preSell ? "PRE_SELL" : "MALL");
        if(!TextUtils.isEmpty(couponCode)){
            request.addBody("couponCode", couponCode);
        }
        return request
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CartAllEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * Deletes every local row of the current user whose isSelected is true with one batched delete
     * call; rows that are not selected stay.
     */
    public static rx.Observable<Boolean> deleteSelectedLocalItems(){
        return rx.Observable.create(emitter -> {
            ScanCartDao cartDao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entityList = cartDao.getByUserId(UserManager.getInstance().getUserId());
            // A null result from the DAO becomes an empty list, so the loop below does nothing and
            // true is still emitted.
            if (entityList == null){
                entityList = ListUtils.newArrayList();
            }
            List<ScanCartEntity> removeList = ListUtils.newArrayList();
            for (int position = entityList.size() - 1; position >= 0; position--){
                ScanCartEntity entity = entityList.get(position);
                if(entity.isSelected){
                    removeList.add(entity);
                }
            }
            // The DAO delete is skipped when nothing matched, but true is emitted either way.
            if (removeList.size() > 0){
                cartDao.delete(removeList);
            }
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * A null or empty code list returns true without touching the database.
     */
    public static rx.Observable<Boolean> deleteLocalCartItems(List<String> productCodes){
        if(productCodes == null || productCodes.size() == 0){
            return rx.Observable.just(true);
        }
        return rx.Observable.create(emitter -> {
            ScanCartDao cartDao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entityList = cartDao.getByUserId(UserManager.getInstance().getUserId());
            if (entityList == null){
                entityList = ListUtils.newArrayList();
            }
            List<ScanCartEntity> removeList = ListUtils.newArrayList();
            for (int position = entityList.size() - 1; position >= 0; position--) {
                ScanCartEntity entity = entityList.get(position);
                // Each stored row is compared with each code; an exception while matching a row,
                // for example from a null stored productCode, is dropped and that row is kept
                // while the scan goes on.
                try {
                    // A code listed twice adds the same row to removeList twice, since the inner
                    // loop does not stop at the first match.
                    for (String productCode : productCodes) {
                        if(entity.productCode.equals(productCode)){
                            removeList.add(entity);
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (removeList.size() > 0) {
                cartDao.delete(removeList);
            }
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * Sets isSelected on every row of the current user, writing each row back with its own update
     * call; an empty cart just emits true.
     */
    public static rx.Observable<Boolean> setAllLocalItemsSelected(boolean isSelected){
        return rx.Observable.create(emitter -> {
            ScanCartDao cartDao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entityList = cartDao.getByUserId(UserManager.getInstance().getUserId());
            if (entityList == null){
                entityList = ListUtils.newArrayList();
            }
            for (int position = entityList.size() - 1; position >= 0; position--){
                ScanCartEntity entity = entityList.get(position);
                entity.isSelected = isSelected;
                cartDao.update(entity);
            }
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * An empty code returns true without touching the database; a code with no matching row also
     * emits true and changes nothing.
     */
    public static rx.Observable<Boolean> setLocalItemSelected(String productCode, boolean isSelected){
        if(TextUtils.isEmpty(productCode)){
            return rx.Observable.just(true);
        }
        return rx.Observable.create(emitter -> {
            ScanCartDao cartDao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entityList = cartDao.getByUserId(UserManager.getInstance().getUserId());
            if (entityList == null){
                entityList = ListUtils.newArrayList();
            }
            // The scan runs from the end of the list and stops at the first hit, so when two rows
            // share a code the later one in DAO order is changed, whereas updateLocalCart picks
            // the earlier one.
            for (int position = entityList.size() - 1; position >= 0; position--){
                ScanCartEntity entity = entityList.get(position);
                if(entity.productCode.equals(productCode)){
                    entity.isSelected = isSelected;
                    cartDao.update(entity);
                    break;
                }
            }
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * Deletes every row whose count is zero or negative and emits the rows that remain, or an
     * empty list when the DAO returns null.
     */
    public static rx.Observable<List<ScanCartEntity>> removeEmptyLocalItems(){
        return rx.Observable.create(emitter -> {
            ScanCartDao cartDao = DatabaseHelper.getInstance().getScanCartDao();
            List<ScanCartEntity> entityList = cartDao.getByUserId(UserManager.getInstance().getUserId());
            if (entityList == null){
                entityList = ListUtils.newArrayList();
            }
            List<ScanCartEntity> removeList = ListUtils.newArrayList();
            // Walking backwards is needed because rows are removed from entityList by index:
            // counts [2, 0, 0, 5] keep index 3, remove 2 then 1, keep 0 and end as [2, 5]; a
            // forward walk would skip the element shifted into a removed slot.
            for (int position = entityList.size() - 1; position >= 0; position--){
                ScanCartEntity entity = entityList.get(position);
                if(entity.count <= 0){
                    removeList.add(entity);
                    // position is an int, so this calls the remove-by-index overload of List
                    // rather than remove(Object), which needs entityList to be a mutable list.
                    entityList.remove(position);
                }
            }

            if (removeList.size() > 0) {
                cartDao.delete(removeList);
            }
            // The emitted list is the same entityList read from the DAO, minus the removed rows.
            emitter.onNext(entityList);
            emitter.onCompleted();
        });
    }

    /**
     * The whole params map is serialized by GsonUtil.toPrettyJson and sent as the body; no
     * channel, fastMode or depotProduct fields are added here, so the body holds only what params
     * contains.
     */
    public static rx.Observable<ResponseJson<ScanCartPreviewEntity>> scanShopCart(Map<String, Object> params){
        return RequestBuilder.<ResponseJson<ScanCartPreviewEntity>>builder()
                .url("/scan/scanShopCart")
                .addBody(GsonUtil.toPrettyJson(params))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ScanCartPreviewEntity>>(){}.getType())
                .requestJson()
                ;
    }

    /**
     * Sends a scanned bar code and reads the reply data as a single String, unlike the cart calls
     * that return CartAllEntity.
     */
    public static rx.Observable<ResponseJson<String>> findProductCodeByBarCode(String barCode){
        return RequestBuilder.<ResponseJson<String>>builder()
                .url("/scan/findProductCodeByBarCode")
                .addBody("barCode", barCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<String>>(){}.getType())
                .requestJson()
                ;
    }
}
