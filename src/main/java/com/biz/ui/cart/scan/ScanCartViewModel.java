/*
 * Holds the scan-cart state for the chosen store and loads it through CartApi and DepotApi.
 * loadPreview first runs removeEmptyLocalItems, then sends the remaining local items, plus
 * depotCode, to scanShopCart. The response becomes previewEntity, from which rebuildCartMap
 * derives cartItemMap and totalPrice before the entity is posted. Each quantity, selection,
 * select-all or delete change goes to CartApi and then calls loadPreview, so the screen always
 * redraws from a fresh preview. Results and errors reach the fragment through separate LiveData
 * objects, all set with postValue.
 */
package com.biz.ui.cart.scan;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;
import app.api.CartApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.LocationCache;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.cart.ScanCartEntity;
import com.biz.model.entity.preview.ScanCartPreviewEntity;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanCartViewModel extends BaseViewModel {

    private MutableLiveData<ErrorInfo> errorLiveData = new MutableLiveData<>();

    /**
     * Preview failures use this channel instead of errorLiveData, so the fragment shows a toast
     * rather than the retry dialog.
     */
    private MutableLiveData<ErrorInfo> previewErrorLiveData = new MutableLiveData<>();
    private MutableLiveData<ScanCartPreviewEntity> previewLiveData = new MutableLiveData<>();

    /**
     * Set by loadDepot or setDepot; loadPreview makes no request while it is null.
     */
    private DepotEntity depot;

    private MutableLiveData<ArrayList<DepotEntity>> depotsLiveData = new MutableLiveData<>();
    private MutableLiveData<DepotEntity> depotLiveData = new MutableLiveData<>();

    /**
     * Posted with true after a successful delete so the screen can drop its local checks.
     */
    private MutableLiveData<Object> clearLiveData = new MutableLiveData<>();

    private ScanCartPreviewEntity previewEntity;
    /**
     * Maps product code to item for both valid and invalid items. An invalid item replaces a valid
     * one with the same code because it is put later.
     */
    private Map<String, CartItemEntity> cartItemMap = MapUtils.newHashMap();
    /**
     * Holds only the valid bundle's total; it is 0 when there is no preview or no valid items.
     */
    private long totalPrice = 0L;

    public void deleteItems(List<String> productCodes) {
        submitRequest(CartApi.deleteLocalCartItems(productCodes),
                this::onDeleteSuccess);
    }

    public CartItemEntity getCartItem(String code) {
        if (cartItemMap.containsKey(code)) {
            return cartItemMap.get(code);
        }

        return null;
    }

    /**
     * Collects items from both bundles whose selected flag is true, in HashMap order. With no
     * preview it returns an empty list.
     */
    public ArrayList<CartItemEntity> getSelectedItems() {
        ArrayList<CartItemEntity> items = ListUtils.newArrayList();
        for (String s : cartItemMap.keySet()) {
            CartItemEntity item = cartItemMap.get(s);
            if (item != null && item.selected) {
                items.add(item);
            }
        }
        return items;
    }

    public MutableLiveData<ErrorInfo> getErrorLiveData() {
        return errorLiveData;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public MutableLiveData<Object> getClearLiveData() {
        return clearLiveData;
    }

    private void onDeleteSuccess(Boolean x) {
        // The clear signal is posted before the reload so local checks are dropped before the new
        // rows arrive.
        clearLiveData.postValue(true);
        loadPreview();
    }

    public DepotEntity getDepot() {
        return depot;
    }

    public MutableLiveData<ArrayList<DepotEntity>> getDepotsLiveData() {
        return depotsLiveData;
    }

    public MutableLiveData<ErrorInfo> getPreviewErrorLiveData() {
        return previewErrorLiveData;
    }

    public MutableLiveData<ScanCartPreviewEntity> getPreviewLiveData() {
        return previewLiveData;
    }

    public MutableLiveData<DepotEntity> getDepotLiveData() {
        return depotLiveData;
    }

    /**
     * A null spec means no change, and an unknown code means changed. Otherwise the spec is
     * compared, then the quantity: an item with scale x and quantity 2, asked about (x, 3),
     * returns true.
     */
    public boolean isCartItemChanged(String productCode, String spec, int quantity) {
        if (spec == null) {
            return false;
        }
        CartItemEntity item = getCartItem(productCode);
        if (item == null) {
            return true;
        }

        if (!spec.equals(item.scale)) {
            return true;
        }

        return quantity != item.getQuantity();
    }

    /**
     * Looks only at valid items. With no preview, or no valid bundle, it returns true.
     */
    public boolean isAllSelected() {
        if (previewEntity != null && previewEntity.shopCartBundleVo != null &&
                previewEntity.shopCartBundleVo.items != null) {
            for (CartItemEntity item : previewEntity.shopCartBundleVo.items) {
                if (!item.selected) {
                    return false;
                }
            }
        }

        return true;
    }

    public void loadDepot() {
        // Reads the store saved in UserManager; posting it triggers the fragment's onDepotChanged
        // and so the first preview load.
        depot = UserManager.getInstance().getDepot();
        depotLiveData.postValue(depot);
    }

    public void loadPreview() {
        // Without a store, the cart state is cleared, a null preview is posted so the screen
        // empties, and an error is sent.
        if (depot == null) {
            previewEntity = null;
            rebuildCartMap();
            previewLiveData.postValue(previewEntity);

            String err = "请选择门店！";
            sendError(err);
        } else {
            // Two steps run in order: the local cart is cleaned first, and only then is the
            // preview requested with what remains.
            submitRequest(
                    CartApi.removeEmptyLocalItems(), this::requestPreview,
                    this::onLoadFailure);
        }
    }

    private void requestPreview(List<ScanCartEntity> data) {
        // An empty local cart skips the server call and posts a null preview.
        if (data != null && data.size() > 0) {
            submitRequest(
                    CartApi.scanShopCart(buildRequestParams(data)),
                    this::onPreviewResponse,
                    this::onPreviewFailure);
        } else {
            previewEntity = null;
            rebuildCartMap();
            previewLiveData.postValue(previewEntity);
        }
    }

    /**
     * A failure in the cleanup step clears all cart state before reporting the error.
     */
    private void onLoadFailure(Throwable e) {
        previewEntity = null;
        rebuildCartMap();
        previewLiveData.postValue(previewEntity);
        postError(previewErrorLiveData, getErrorInfo(e));
    }

    private void onPreviewResponse(ResponseJson resp) {
        if (resp.isOk()) {
            previewEntity = (ScanCartPreviewEntity) resp.data;
            rebuildCartMap();
            previewLiveData.postValue((ScanCartPreviewEntity) resp.data);
        } else {
            // A non-ok response keeps the previous preview and total, and reposts them so the
            // screen stops its progress and redraws.
            previewLiveData.postValue(previewEntity);
            postError(previewErrorLiveData, resp);
        }
    }

    private void onPreviewFailure(Throwable e) {
        previewLiveData.postValue(previewEntity);
        postError(previewErrorLiveData, getErrorInfo(e));
    }

    public void loadNearbyDepots() {
        // The lookup uses the coordinates held in LocationCache.
        submitRequest(
                DepotApi.getNearbyDepots(LocationCache.getInstance().lat(),
                        LocationCache.getInstance().lon()), resp -> {
                    onDepotsResponse(resp);
                });
    }

    private void onDepotsResponse(ResponseJson resp) {
        if (resp.isOk()) {
            // Null data becomes an empty list, so the fragment shows its no-stores dialog instead
            // of getting a null list.
            if (resp.data == null) {
                resp.data = ListUtils.newArrayList();
            }
            //noinspection unchecked
            depotsLiveData.postValue((ArrayList<DepotEntity>) resp.data);
        } else {
            sendError(resp);
        }
    }

    /**
     * Rebuilds the code map and total from previewEntity; a null preview leaves both empty or
     * zero.
     */
    private void rebuildCartMap() {
        cartItemMap.clear();
        totalPrice = 0;
        if (previewEntity != null) {
            if (previewEntity.shopCartBundleVo != null &&
                    previewEntity.shopCartBundleVo.items != null &&
                    previewEntity.shopCartBundleVo.items.size() > 0) {
                for (CartItemEntity item : previewEntity.shopCartBundleVo.items) {
                    cartItemMap.put(item.productCode, item);
                }

                totalPrice = previewEntity.shopCartBundleVo.totalPrice;
            }

            if (previewEntity.invalidShopCartBundleVo != null &&
                    previewEntity.invalidShopCartBundleVo.items != null &&
                    previewEntity.invalidShopCartBundleVo.items.size() >
                            0) {
                for (CartItemEntity item : previewEntity.invalidShopCartBundleVo.items) {
                    cartItemMap.put(item.productCode, item);
                }
            }
        }
    }

    /**
     * Each local item becomes a map of productCode, quantity, scale and selected. The request also
     * carries the APP channel, fastMode set to true and, when a store is set, its depotCode.
     */
    private Map<String, Object> buildRequestParams(List<ScanCartEntity> data) {
        Map<String, Object> params = MapUtils.newHashMap();

        List<Map> goods = ListUtils.newArrayList();

        for (ScanCartEntity entity : data) {
            Map item = MapUtils.newHashMap();
            item.put("productCode", entity.productCode);
            item.put("quantity", entity.count);
            item.put("scale", entity.scale);
            item.put("selected", entity.isSelected);
            goods.add(item);
        }

        params.put("items", goods);
        params.put("channel", "APP");

        if (depot != null)
            params.put("depotCode", depot.depotCode);

        params.put("fastMode", true);


        return params;
    }

    /**
     * Quantity, selection and select-all updates all end by reloading the preview, so prices and
     * flags come back from the server.
     */
    private void onQuantityUpdated(Boolean x) {
        loadPreview();
    }

    private void onSelectUpdated(Boolean x) {
        loadPreview();
    }

    private void onSelectAllUpdated(Boolean x) {
        loadPreview();
    }

    public void updateQuantity(String code, String spec, int quantity) {
        submitRequest(CartApi.setCartCount(code, quantity, spec),
                this::onQuantityUpdated);
    }

    public void updateSelected(String code, boolean checked) {
        submitRequest(CartApi.setLocalItemSelected(code, checked),
                this::onSelectUpdated);
    }

    public void updateSelectAll(boolean checked) {
        submitRequest(CartApi.setAllLocalItemsSelected(checked),
                this::onSelectAllUpdated);
    }

    /**
     * Posting the new store fires the fragment's onDepotChanged, which reloads the preview for it.
     */
    public void setDepot(DepotEntity depot) {
        this.depot = depot;
        depotLiveData.postValue(depot);
    }
}
