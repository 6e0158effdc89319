/*
 * Holds one process-wide snapshot of the shopping cart and lookups derived from it for the UI.
 * setCartEntity stores the server cart, with its normal and presell parts, and the shop flag. It
 * then calls recalculate, which resets every total and rebuilds three maps: items by cart model
 * and product code, summed quantities by category and brand, and selection by group product code.
 * Query methods such as getCart, getProductCount, isCheckedAll and isSplit read those maps or walk
 * the stored cart, so they reflect only the last setCartEntity call. Two LiveData holders are
 * exposed for observers, and only clearCart posts to one of them here.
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
import java.util.Map;
import java.util.Set;

public class CartDataCache {

    /**
     * Totals for the whole cart: mCartPrice comes from totalAmount and mCaryCount from total, and
     * both are reset to zero when no cart is set.
     */
    private long mCartPrice;
    private int mCaryCount;
    /**
     * Count and price of the normal cart only, while mPresellCount and mPresellPrice hold the
     * presell cart's; each is zero when its part is absent.
     */
    private int mNowCount;
    private long mNowPrice;
    /**
     * Reset to an empty string on every recalculate, then taken from the normal cart when that
     * part exists.
     */
    private String mDeliveryFeeTip;
    private int mPresellCount;
    private long mPresellPrice;
    private CartAllEntity mCartAllEntity;
    private static CartDataCache mCartDataCache;
    private boolean mIsShop;

    protected MutableLiveData<CartAllEntity> cartLiveData = new MutableLiveData<>();
    protected MutableLiveData<CartAllEntity> setCartLiveData = new MutableLiveData<>();
    /**
     * Keyed by cart model, a pipe, then product code, for example "MALL|P1". When a product
     * appears in several groups of one cart, the first item entity is kept and carries the
     * quantities of the others.
     */
    private Map<String, CartItemEntity> mMapCartCache = MapUtils.newHashMap();
    /**
     * Keyed by category id, an underscore, then brand id; values are quantities summed over every
     * group of both carts, leaving out off-sale items in the invalid group.
     */
    private Map<String, Integer> mMapCategoryCache = MapUtils.newHashMap();
    /**
     * Item selection flags keyed by group product code, rebuilt on each recalculate.
     */
    private Map<String, Boolean> mCartSelectedCache = MapUtils.newHashMap();

    /**
     * Creates the single instance lazily; the second null check inside the class lock keeps two
     * threads that both saw null from each creating one.
     */
    public static CartDataCache getInstance() {
        if (mCartDataCache == null) {
            synchronized (CartDataCache.class) {
                if (mCartDataCache == null) {
                    mCartDataCache = new CartDataCache();
                }
            }
        }
        return mCartDataCache;
    }

    public boolean matchesShopFlag(boolean isShop) {
        return isShop == mIsShop;
    }

    /**
     * Going through setCartEntity zeroes every total and empties the maps; observers of
     * cartLiveData then receive null later on the main thread, because postValue does not deliver
     * at once.
     */
    public void clearCart() {
        setCartEntity(null);
        cartLiveData.postValue(null);
    }

    /**
     * Only in shop mode, returns true when selected items with a quantity above zero fall in both
     * a GROUP_DEPOT group and a GROUP_MALL group, across the normal and presell carts.
     */
    public boolean isSplit() {
        boolean isMall = false;
        boolean isBatch = false;
        if (mIsShop) {
            if (mCartAllEntity != null && mCartAllEntity.normal != null && mCartAllEntity.normal.bundles != null) {
                for (CartGroupEntity cartGroup : mCartAllEntity.normal.bundles) {
                    if (cartGroup.items != null && cartGroup.items.size() > 0) {
                        for (CartItemEntity cartItem : cartGroup.items) {
                            if (cartItem.selected && cartItem.getQuantity() > 0) {
                                if ("GROUP_DEPOT".equals(cartGroup.group)) {
                                    isBatch = true;
                                    break;
                                } else if ("GROUP_MALL".equals(cartGroup.group)) {
                                    isMall = true;
                                }
                                // The first selected item settles its group's flag, so the rest of
                                // that group's items are skipped.
                                break;
                            }
                        }
                    }
                }
            }
            if (mCartAllEntity != null && mCartAllEntity.presell != null && mCartAllEntity.presell.bundles != null) {
                for (CartGroupEntity cartGroup : mCartAllEntity.presell.bundles) {
                    if (cartGroup.items != null && cartGroup.items.size() > 0) {
                        for (CartItemEntity cartItem : cartGroup.items) {
                            if (cartItem.selected && cartItem.getQuantity() > 0) {
                                if ("GROUP_DEPOT".equals(cartGroup.group)) {
                                    isBatch = true;
                                    break;
                                } else if ("GROUP_MALL".equals(cartGroup.group)) {
                                    isMall = true;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            if (isBatch && isMall) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the map's live key view, not a snapshot, so it changes with the next recalculate or
     * getCart lookup.
     */
    public Set<String> getAllCartIds() {
        return mMapCartCache.keySet();
    }

    /**
     * Rebuilds the totals and the item, category and selection caches from the current cart.
     */
    private void recalculate() {
        mCaryCount = 0;
        mCartPrice = 0;
        mNowCount = 0;
        mNowPrice = 0;
        mPresellCount = 0;
        mPresellPrice = 0;
        mDeliveryFeeTip = "";
        mMapCartCache.clear();
        mMapCategoryCache.clear();
        mCartSelectedCache.clear();
        // With a null cart the method stops here, leaving all totals at zero and all maps empty.
        if (mCartAllEntity != null) {
            mCaryCount = mCartAllEntity.total;
            mCartPrice = mCartAllEntity.totalAmount;
            ArrayList<CartEntity> list = ListUtils.newArrayList();
            if (mCartAllEntity.normal != null) {
                list.add(mCartAllEntity.normal);
                mNowCount = mCartAllEntity.normal.cartNum;
                mNowPrice = mCartAllEntity.normal.totalPrice;
                mDeliveryFeeTip = mCartAllEntity.normal.deliveryFeeTip;
            }
            if (mCartAllEntity.presell != null) {
                list.add(mCartAllEntity.presell);
                mPresellCount = mCartAllEntity.presell.cartNum;
                mPresellPrice = mCartAllEntity.presell.totalPrice;
            }
            for (CartEntity cartEntity : list) {
                if (cartEntity.bundles != null) {
                    for (CartGroupEntity groupEntity : cartEntity.bundles) {
                        if (groupEntity != null && groupEntity.items != null && groupEntity.items.size() != 0) {
                            for (CartItemEntity itemEntity : groupEntity.items) {
                                int quantity = itemEntity.getQuantity();
                                // Stamps the group and cart model onto each item; isCheckedAll
                                // later reads both through getGroup and getCartType.
                                itemEntity.setGroup(groupEntity.group);
                                itemEntity.setCartType(cartEntity.cartModel);
                                mCartSelectedCache.put(itemEntity.getGroupProductCode(), itemEntity.selected);
                                CartItemEntity cartItemEntity;
                                // Only the first entity for a cart model and product is stored;
                                // later entries for the same product in other groups update that
                                // entity's quantities instead.
                                if(mMapCartCache.containsKey(cartEntity.cartModel + "|" + itemEntity.productCode)) {
                                    cartItemEntity = mMapCartCache.get(cartEntity.cartModel + "|" + itemEntity.productCode);
                                }else{
                                    mMapCartCache.put(cartEntity.cartModel + "|" + itemEntity.productCode, itemEntity);
                                    cartItemEntity = itemEntity;
                                }
                                // Covers a key that is present with a null value by replacing it
                                // with the current item.
                                if(cartItemEntity == null){
                                    mMapCartCache.put(cartEntity.cartModel + "|" + itemEntity.productCode, itemEntity);
                                    cartItemEntity = itemEntity;
                                }

                                // Example: product P in the MALL cart, with quantity 2 under
                                // GROUP_MALL and 3 under GROUP_DEPOT, leaves the cached P with
                                // shop quantity 2 and depot quantity 3. GROUP_INVALIDATE also
                                // writes the depot quantity.
                                if ("GROUP_MALL".equals(groupEntity.group)) {
                                    cartItemEntity.setShopQuantity(itemEntity.getQuantity());
                                } else if ("GROUP_DEPOT".equals(groupEntity.group) || "GROUP_INVALIDATE".equals(groupEntity.group)) {
                                    cartItemEntity.setDepotQuantity(itemEntity.getQuantity());
                                }
                                String key = itemEntity.getCategoryId() + "_" + itemEntity.getBrandId();
                                // Off-sale items in the invalid group still get their quantities
                                // set above, but they are kept out of the category totals.
                                if("GROUP_INVALIDATE".equals(groupEntity.group) && itemEntity.offSale ){
                                    continue;
                                }
                                // Continuing the example, if P has category 4 and brand 9, key
                                // "4_9" ends at 2 + 3 = 5.
                                if (mMapCategoryCache.containsKey(key)) {
                                    int cacheQuantity = mMapCategoryCache.get(key);
                                    mMapCategoryCache.put(key, cacheQuantity + quantity);
                                } else {
                                    mMapCategoryCache.put(key, quantity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for an empty cache. Otherwise returns true only if every cached item of the
     * requested type (MALL when isMall, else PRE_SELL) is selected or sits in GROUP_INVALIDATE.
     * When no item of that type exists, the result is also true. Only the first entity kept per
     * product is checked.
     */
    public boolean isCheckedAll(boolean isMall) {
        if (mMapCartCache == null || mMapCartCache.size() == 0) {
            return false;
        }
        for (String key : mMapCartCache.keySet()) {
            CartItemEntity cartItemEntity = mMapCartCache.get(key);
            if (cartItemEntity != null) {
                if (isMall && !TextUtils.equals("MALL", cartItemEntity.getCartType())) {
                    continue;
                } else if (!isMall && !TextUtils.equals("PRE_SELL", cartItemEntity.getCartType())) {
                    continue;
                }
                if (cartItemEntity.selected || "GROUP_INVALIDATE".equals(cartItemEntity.getGroup())) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one cached item on the requested side of isNowCartItem is selected;
     * returns false for an empty cache or when no such item is selected.
     */
    public boolean isCheckedItem(boolean isNow) {
        if (mMapCartCache == null || mMapCartCache.size() == 0) {
            return false;
        }
        for (String key : mMapCartCache.keySet()) {
            CartItemEntity cartItemEntity = mMapCartCache.get(key);
            if (isNow && cartItemEntity.isNowCartItem() && cartItemEntity.selected) {
                return true;
            } else if (!isNow && !cartItemEntity.isNowCartItem() && cartItemEntity.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the sums built by recalculate, and a brandId of zero or less always gives 0. For
     * example, category 4 with brand 9 looks up "4_9".
     */
    public int getBrandCartCount(long categoryId, long brandId) {
        if (brandId <= 0) {
            return 0;
        }
        String key = categoryId + "_" + brandId;
        if (mMapCategoryCache.containsKey(key)) {
            return mMapCategoryCache.get(key);
        }
        return 0;
    }

    /**
     * Returns false when scale is null. Returns true when the product is not found, when the scale
     * differs, or when newCount differs from the cached merged quantity.
     */
    public boolean isChangeCount(String productCode, String scale, int newCount, boolean isMall) {
        if (scale == null) {
            return false;
        }
        CartItemEntity cartItemEntity = getCart(isMall, productCode);
        if (cartItemEntity == null) {
            return true;
        }
        if (!scale.equals(cartItemEntity.scale)) {
            return true;
        }
        if (newCount != cartItemEntity.getMergeQuantity()) {
            return true;
        }
        return false;
    }

    /**
     * Gives the merged quantity of the item getCart finds, or 0 when it finds none.
     */
    public int getProductCount(String productCode, boolean isMall) {
        CartItemEntity cartItemEntity = getCart(isMall, productCode);
        if (cartItemEntity == null) {
            return 0;
        }
        return cartItemEntity.getMergeQuantity();
    }

    /**
     * Tries "MALL|code" or "PRE_SELL|code" first. On a miss it scans the normal cart and then the
     * presell cart, ignoring isMall, and caches the first match under that cart's own model key,
     * so the item returned can come from the other cart. Returns null when no cart is loaded or
     * the code is empty.
     */
    public CartItemEntity getCart(boolean isMall, String productCode) {
        if (mCartAllEntity != null && !TextUtils.isEmpty(productCode)) {
            String cartCode = isMall ? "MALL|" + productCode : "PRE_SELL|" + productCode;
            if (mMapCartCache.containsKey( cartCode)) {
                return mMapCartCache.get( cartCode);
            }
            if (mCartAllEntity.normal != null && mCartAllEntity.normal.bundles != null && mCartAllEntity.normal.bundles.size() > 0) {
                for (CartGroupEntity bundle : mCartAllEntity.normal.bundles) {
                    if (bundle != null && bundle.items != null && bundle.items.size() != 0) {
                        for (CartItemEntity itemEntity : bundle.items) {
                            if (productCode.equals(itemEntity.productCode)) {
                                mMapCartCache.put(mCartAllEntity.normal.cartModel + "|" + productCode, itemEntity);
                                return itemEntity;
                            }
                        }
                    }
                }
            }
            if (mCartAllEntity.presell != null && mCartAllEntity.presell.bundles != null && mCartAllEntity.presell.bundles.size() > 0) {
                for (CartGroupEntity bundle : mCartAllEntity.presell.bundles) {
                    if (bundle != null && bundle.items != null && bundle.items.size() != 0) {
                        for (CartItemEntity itemEntity : bundle.items) {
                            if (productCode.equals(itemEntity.productCode)) {
                                mMapCartCache.put(mCartAllEntity.presell.cartModel + "|" + productCode, itemEntity);
                                return itemEntity;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the shop flag from UserManager at the moment of the call.
     */
    public void setCartEntity(CartAllEntity cartEntity) {
        setCartEntity(cartEntity, UserManager.getInstance().isShop());
    }

    /**
     * The shop flag is stored with the cart so matchesShopFlag and isSplit use the mode the cart was
     * loaded in.
     */
    public void setCartEntity(CartAllEntity cartEntity, boolean isShop) {
        mCartAllEntity = cartEntity;
        mIsShop = isShop;
        // The caches are rebuilt at once, so getters called right after see the new cart; no
        // LiveData value is posted here.
        recalculate();
    }

    public long getCartPrice() {
        return mCartPrice;
    }

    public int getCaryCount() {
        return mCaryCount;
    }

    public int getNowCartCount() {
        return mNowCount;
    }

    public long getNowPrice() {
        return mNowPrice;
    }

    public String getDeliveryFeeTip() {
        return mDeliveryFeeTip;
    }

    public int getPresellCount() {
        return mPresellCount;
    }

    public long getPresellPrice() {
        return mPresellPrice;
    }

    /**
     * Returns only the normal part of the cart; the presell part cannot be reached through this
     * getter.
     */
    public CartEntity getCartEntity() {
        return mCartAllEntity != null ? mCartAllEntity.normal : null;
    }

    /**
     * Hands out the live map, so changes made by callers alter the cache that getCart and the
     * checks read.
     */
    public Map<String, CartItemEntity> getMapCartCache() {
        return mMapCartCache;
    }

    public Map<String, Integer> getMapCategoryCache() {
        return mMapCategoryCache;
    }

    public MutableLiveData<CartAllEntity> getCartLiveData() {
        return cartLiveData;
    }

    /**
     * Exposes the setCartLiveData holder, which is separate from the one returned by
     * getCartLiveData.
     */
    public MutableLiveData<CartAllEntity> getChangeCartLiveData() {
        return setCartLiveData;
    }

}
