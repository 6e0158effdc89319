/*
 * Holds one shared cart snapshot and derives lookup caches and totals from it each time new data
 * is set. load or setCartData stores the server snapshot and the VIP state, then recalculate
 * clears every cache and rebuilds them from the normal cart only. The caches are items keyed by
 * cart model and product code, unit counts per category and brand, and selection flags. Query
 * methods such as findItemByCode, isAllSelected and hasMixedGroups read those caches or the raw
 * snapshot, so their answers reflect only the last load. LiveData fields let screens observe cart
 * data, changes and select-all state.
 */
package com.biz.ui.cart;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.UserManager;

import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartEntity;
import com.biz.model.entity.cart.CartGroupEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CartManager {

    private static CartManager instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CartManager getInstance(){
        if (instance == null){
            synchronized (CartManager.class){
                instance = new CartManager();
            }
        }
        return instance;
    }

    private CartAllEntity cartData;           // 原始数据
    /**
     * Keyed as cart model, a pipe and the product code, e.g. MALL|P001, so a product appearing in
     * several groups of one cart has a single entry.
     */
    private Map<String, CartItemEntity> cartItems = MapUtils.newHashMap();      // 所有购物车商品
    /**
     * Keyed as categoryId_brandId, e.g. 3_7, holding unit counts with packages expanded by their
     * package number.
     */
    private Map<String, Integer> quantityByKey = MapUtils.newHashMap();          // 品牌/品类 的数量
    private boolean vipFlag;                  // 根据当前会员状态做刷新数据

    protected MutableLiveData<CartAllEntity> cartLiveData = new MutableLiveData<>();            //购物车数据
    protected MutableLiveData<CartAllEntity> cartChanges = new MutableLiveData<>();
    protected MutableLiveData<Boolean> selectAllLiveData = new MutableLiveData<>();                    //商品全选监听

    private int totalQuantity;           // 总数量
    private long totalAmount;
    private int normalCartNum;              //一盘货数量
    private long normalTotalPrice;
    private String deliveryFeeTip;        //一盘货配送费提示
    private boolean feeTip;               //是否满足凑单
    private long deliveryFee;             //配送费总额

    /**
     * Rebuilt from scratch on every recalculate, keyed by each item's group product code.
     */
    private Map<String, Boolean> selectedByKey = MapUtils.newHashMap(); // 已勾选 map

    /**
     * @description 根据购物车数据重新计算数量、金额及各项缓存
     */
    private void recalculate() {
        // Every total is reset first, so a null snapshot leaves all counts at zero and the tip
        // empty.
        totalQuantity = 0;
        totalAmount = 0;
        normalCartNum = 0;
        normalTotalPrice = 0;
        deliveryFeeTip = "";
        feeTip = false;
        deliveryFee = 0;

        // Caches are cleared even when cartData is null, so clearCart leaves no stale lookups
        // behind.
        cartItems.clear();
        quantityByKey.clear();
        selectedByKey.clear();

        if (cartData == null) return;

        // The overall amount is taken as sent in the snapshot, not summed from items.
        totalAmount = cartData.totalAmount;

        //组合商品列表
        ArrayList<CartEntity> cartList = ListUtils.newArrayList();

        //一盘货
        if (cartData.normal != null){
            // Only the normal cart enters the list, so pre-sell items reach cartItems only through
            // findItemByCode's fallback.
            cartList.add(cartData.normal);
            normalCartNum = cartData.normal.cartNum;
            normalTotalPrice = cartData.normal.totalPrice;
            deliveryFeeTip = cartData.normal.deliveryFeeTip;
            feeTip = cartData.normal.isFeeTip;
            deliveryFee = cartData.normal.deliveryFee;
        }

        for (CartEntity cart : cartList){
            if (cart.bundles != null) {
                for (CartGroupEntity cartGroup : cart.bundles) {
                    // Null or empty groups are skipped without touching any total.
                    if (cartGroup == null || cartGroup.items == null || cartGroup.items.size() == 0) continue;

                    for (CartItemEntity item : cartGroup.items) {
                        int qty = item.getQuantity();

                        // Group and cart type are written onto the item so later queries such as
                        // isAllSelected and hasMixedGroups can filter on the item alone.
                        item.setGroup(cartGroup.group);
                        item.setCartType(cart.cartModel);          //MALL、PRE_SELL 购物车类型
                        selectedByKey.put(item.getGroupProductCode(), item.selected);

                        // The first occurrence of a product in this cart becomes the shared entry;
                        // a later occurrence in another group only updates that entry's shop or
                        // depot quantity.
                        CartItemEntity mallItem = null;
                        if (cartItems.containsKey(cart.cartModel + "|" + item.productCode)) {
                            mallItem = cartItems.get(cart.cartModel + "|" + item.productCode);
                        } else {
                            cartItems.put(cart.cartModel + "|" + item.productCode, item);
                            mallItem = item;
                        }

                        // Covers a key that is present but mapped to null, replacing it with this
                        // item.
                        if (mallItem == null){
                            cartItems.put(cart.cartModel + "|" + item.productCode, item);
                            mallItem = item;
                        }

                        // Example: P001 with 2 in GROUP_MALL and 5 in GROUP_DEPOT yields one entry
                        // with shop quantity 2 and depot quantity 5.
                        if ("GROUP_MALL".equals(cartGroup.group)){
                            mallItem.setShopQuantity(item.getQuantity());
                        }else if ("GROUP_DEPOT".equals(cartGroup.group) || "GROUP_INVALIDATE".equals(cartGroup.group)){
                            mallItem.setDepotQuantity(item.getQuantity());
                        }

                        String key = item.getCategoryId() + "_" + item.getBrandId();

                        //已下架的失效商品不计入数量
                        if ("GROUP_INVALIDATE".equals(cartGroup.group) && item.offSale) continue;

                        // A PACKAGE item counts qty times packageNumber, so 2 packages of 6 add 12
                        // to its category-brand total.
                        if (quantityByKey.containsKey(key)) {
                            quantityByKey.put(key, quantityByKey.get(key) + ("PACKAGE".equals(item.scale) ? qty * item.packageNumber : qty));
                        } else {
                            quantityByKey.put(key, "PACKAGE".equals(item.scale) ? qty * item.packageNumber : qty);
                        }

                        // The same expansion feeds totalQuantity, so it equals the sum of all
                        // quantityByKey values.
                        if ("PACKAGE".equals(item.scale)) {
                            totalQuantity += (qty * item.packageNumber);
                        }else{
                            totalQuantity += (qty);
                        }
                    }
                }
            }
        }
    }

    /**
     * @description 购物车清空
     */
    public void clearCart(){
        // Passing null to load empties every cache and total; postValue then notifies observers
        // with null and may be called off the main thread.
        load(null);
        cartLiveData.postValue(null);
    }

    /**
     * Returns 0 for any brandId of zero or below, and for a category-brand pair with no counted
     * items.
     */
    public int getCategoryBrandCount(long categoryId, long brandId) {
        if (!(brandId > 0)) return 0;
        String brandCategoryId = categoryId + "_" + brandId;
        if (quantityByKey.containsKey(brandCategoryId)) {
            return quantityByKey.get(brandCategoryId);
        } else {
            return 0;
        }
    }

    /**
     * The isMall flag picks the MALL or PRE_SELL key prefix. On a cache miss it scans the normal
     * cart, then the pre-sell cart, returning the first item with that code and caching it under
     * the model of the cart where it was found.
     */
    public CartItemEntity findItemByCode(boolean isMall, String productCode) {
        if (cartData == null || TextUtils.isEmpty(productCode)) {
            return null;
        }
        String key = isMall ? "MALL|" + productCode : "PRE_SELL|" + productCode;
        if (cartItems.containsKey(key)) {
            return cartItems.get(key);
        } else {
            //缓存中没有时，依次在一盘货和预售购物车中查找
            if (cartData.normal != null && cartData.normal.bundles != null && cartData.normal.bundles.size() > 0) {
                for (CartGroupEntity cartGroup : cartData.normal.bundles) {
                    if (cartGroup == null || cartGroup.items == null || cartGroup.items.size() == 0) continue;
                    for (CartItemEntity item : cartGroup.items) {
                        if (!productCode.equals(item.productCode)) continue;
                        cartItems.put(cartData.normal.cartModel + "|" + productCode, item);
                        return item;
                    }
                }
            }
            if (cartData.presell != null && cartData.presell.bundles != null && cartData.presell.bundles.size() > 0) {
                for (CartGroupEntity cartGroup : cartData.presell.bundles) {
                    if (cartGroup == null || cartGroup.items == null || cartGroup.items.size() == 0) continue;
                    for (CartItemEntity item : cartGroup.items) {
                        if (!productCode.equals(item.productCode)) continue;
                        cartItems.put(cartData.presell.cartModel + "|" + productCode, item);
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public CartEntity getNormalCart() {
        return cartData != null ? cartData.normal : null;
    }

    public MutableLiveData<CartAllEntity> getCartLiveData() {
        return cartLiveData;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public MutableLiveData<CartAllEntity> getCartChanges() {
        return cartChanges;
    }

    public MutableLiveData<Boolean> getSelectAllLiveData() {
        return selectAllLiveData;
    }

    public int getNormalCartNum() {
        return normalCartNum;
    }

    public long getNormalTotalPrice() {
        return normalTotalPrice;
    }

    /**
     * Counts map entries, so a product merged from several groups counts once; only selected items
     * for which isNowCartItem holds are counted.
     */
    public int countSelectedNow() {
        int count = 0;

        if (cartItems == null || cartItems.size() == 0) return 0;

        Iterator iterator = cartItems.keySet().iterator();
        while (iterator.hasNext()){
            CartItemEntity item = cartItems.get(iterator.next());
            if (item.isNowCartItem() && item.selected) {
                count++;
            }
        }

        return count;
    }

    /**
     * A null scale reports no change. An item not found, a different scale, or a quantity
     * differing from getMergeQuantity reports a change; isNormalCart serves as the mall flag for
     * the lookup.
     */
    public boolean isItemChanged(String productCode, String scale, int quantity, boolean isNormalCart) {

        if (scale == null) return false;

        CartItemEntity item = findItemByCode(isNormalCart, productCode);
        if (item == null) return true;

        if (!scale.equals(item.scale)) return true;
        return quantity != item.getMergeQuantity();
    }

    /**
     * Tells whether the cached data was computed for the given VIP state.
     */
    public boolean matchesVipFlag(boolean isVip) {
        return isVip == vipFlag;
    }

    /**
     * An empty cache gives false. Otherwise items of the other cart type, null entries, selected
     * items and items in GROUP_INVALIDATE are skipped, and the first remaining item gives false;
     * if no item of the requested type exists the result is true.
     */
    public boolean isAllSelected(boolean isNormalCart) {
        if (cartItems == null || cartItems.size() == 0) return false;

        Iterator iterator = cartItems.keySet().iterator();
        while (iterator.hasNext()) {
            CartItemEntity item = cartItems.get(iterator.next());
            if (item != null && isNormalCart && !TextUtils.equals("MALL", item.getCartType())) continue;
            if (item != null && !isNormalCart && !TextUtils.equals("PRE_SELL", item.getCartType())) continue;
            if (item == null || item.selected || "GROUP_INVALIDATE".equals(item.getGroup())) continue;
            return false;
        }

        return true;
    }

    /**
     * isNowCart picks which side of isNowCartItem is searched; the result is true as soon as one
     * selected item on that side is found.
     */
    public boolean hasSelected(boolean isNowCart) {
        if (cartItems == null || cartItems.size() == 0) return false;

        Iterator iterator = cartItems.keySet().iterator();
        while (iterator.hasNext()) {
            CartItemEntity item = cartItems.get(iterator.next());
            if (isNowCart && item.isNowCartItem() && item.selected) {
                return true;
            }else if (!isNowCart && !item.isNowCartItem() && item.selected){
                return true;
            }
        }

        return false;
    }

    public boolean hasMixedGroups() {
        boolean hasDepot = false;
        boolean hasMall = false;
        // Only VIP data can count as mixed; non-VIP state always gives false.
        if (!vipFlag) return false;
        if (cartData != null && cartData.normal != null && cartData.normal.bundles != null) {
            // Each group is judged by its first selected item with quantity above zero, then the
            // inner loop stops; the result is true only when at least one depot group and one mall
            // group each have such an item.
            for (CartGroupEntity cartGroup : cartData.normal.bundles) {
                if (cartGroup.items != null && cartGroup.items.size() > 0) {
                    for (CartItemEntity item : cartGroup.items) {
                        if (!item.selected || item.getQuantity() <= 0) continue;
                        if ("GROUP_DEPOT".equals(cartGroup.group)) {
                            hasDepot = true;
                            break;
                        } else if ("GROUP_MALL".equals(cartGroup.group)) {
                            hasMall = true;
                        }
                        break;
                    }
                }
            }
        }
        return hasDepot && hasMall;
    }

    public void load(CartAllEntity temp) {
        // Reads the VIP state from UserManager at load time.
        setCartData(temp, UserManager.getInstance().isVip());
    }

    /**
     * Rebuilds the caches synchronously and posts to no LiveData.
     */
    public void setCartData(CartAllEntity temp, boolean isVip) {
        cartData = temp;
        vipFlag = isVip;
        recalculate();
    }

}
