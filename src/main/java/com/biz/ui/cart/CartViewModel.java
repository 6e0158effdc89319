/*
 * A view model for the cart screens that sends cart, product, depot and delivery-fee requests
 * through submitRequest and turns each reply into LiveData posts. Most cart replies are loaded
 * into the CartManager singleton and then posted to its shared cart LiveData, so every screen
 * watching that manager sees the same cart. Add, change and update replies also post to the
 * manager's change stream and broadcast a CartChangeEvent on the EventBus. The coupon cart load
 * instead fills this model's own cartAllLiveData without loading the manager. Failed replies go
 * through postError and thrown errors become ErrorInfo on errorLiveData, and the two full-cart
 * loads also report to loadingLiveData.
 */
package com.biz.ui.cart;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;
import app.api.CartApi;
import app.api.ProductApi;
import app.api.UserManager;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.event.CartChangeEvent;
import com.biz.event.StringPairHolder;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.LocationEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.DeliveryFeeEntity;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartViewModel extends BaseViewModel {
    protected MutableLiveData<ErrorInfo> errorLiveData = new MutableLiveData<>();
    protected MutableLiveData<CartAllEntity> cartAllLiveData = new MutableLiveData<>();
    protected MutableLiveData<CartEntity> cartLiveData = new MutableLiveData<>();
    /**
     * Used by refreshCart and loadCartByCoupon: null is posted when the load succeeds, an
     * ErrorInfo when it fails.
     */
    protected MutableLiveData<ErrorInfo> loadingLiveData = new MutableLiveData<>();
    /**
     * Receives true after a successful delete.
     */
    protected MutableLiveData<Object> allSelectedLiveData = new MutableLiveData<>();
    protected MutableLiveData<DeliveryFeeEntity> deliveryFeeLiveData = new MutableLiveData<>();
    protected MutableLiveData<ProductAndProductTypeEntity> productLiveData = new MutableLiveData<>();
    protected Map<String, ProductAndProductTypeEntity> productCache = MapUtils.newHashMap();



    protected MutableLiveData<LocationEntity> locationLiveData = new MutableLiveData<>();

    /**
     * The manager is loaded first and the same CartAllEntity is then posted to its shared
     * LiveData; a reply that is not ok goes to errorLiveData through postError.
     */
    private void handleCartSelectResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk()) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);
        } else {
            postError(getErrorLiveData(), data);
        }
    }

    /**
     * The mall flag is passed straight to CartApi.selectAllCartItems, choosing which cart's items
     * are all checked or unchecked.
     */
    public void setCartCheckedAll(boolean checked, boolean mall) {
        submitRequest(CartApi.selectAllCartItems(checked, mall), data -> handleCartSelectResponse(data), e -> postCartSelectError(e));
    }

    public boolean isAllSelected(boolean isNormalCart) {
        return CartManager.getInstance().isAllSelected(isNormalCart);
    }

    private void postCartSelectError(Throwable t) {
        getErrorLiveData().postValue(getErrorInfo(t));
    }

    /**
     * The key is a combined cart key; CartItemEntity splits it into the group and productCode
     * values sent as request parameters.
     */
    public void selectCartItem(String key, boolean checked, boolean mall) {
        Map<String, Object> obtainParam = MapUtils.newHashMap();
        obtainParam.put("group", CartItemEntity.toGroup(key));
        obtainParam.put("productCode", CartItemEntity.toProductCode(key));
        submitRequest(CartApi.selectCartItems(obtainParam, checked, mall), data -> handleCartCheckResponse(data), e -> postCartCheckError(e));
    }

    public MutableLiveData<String> getPromptLiveData() {
        return promptLiveData;
    }

    /**
     * Handles a reply to selectCartItem the same way handleCartSelectResponse handles a select-all
     * reply.
     */
    private void handleCartCheckResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk()) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);
        } else {
            postError(getErrorLiveData(), data);
        }
    }

    private void postCartCheckError(Throwable t) {
        getErrorLiveData().postValue(getErrorInfo(t));
    }

    /**
     * Besides refreshing the shared cart, a successful delete posts true to allSelectedLiveData.
     */
    private void handleCartDeleteResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk()) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);

            allSelectedLiveData.postValue(true);
        } else {
            postError(getErrorLiveData(), data);
        }
    }

    public void deleteCartItems(List<String> keys, boolean preSell) {
        List<Map<String, Object>> deleteItems = ListUtils.newArrayList();
        // A null or empty key list leaves deleteItems empty, and the request is still submitted
        // with that empty list.
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                Map<String, Object> item = MapUtils.newHashMap();
                item.put("group", CartItemEntity.toGroup(key));
                item.put("productCode", CartItemEntity.toProductCode(key));
                deleteItems.add(item);
            }
        }

        submitRequest(CartApi.deleteCartItems(deleteItems, preSell),
                data -> handleCartDeleteResponse(data), e -> postCartDeleteError(e));
    }

    /**
     * Delegates with a null coupon code, so the request goes to CartApi.changeCartItem with both
     * delProductCode and productCode.
     */
    public void addProduct(ProductEntity productEntity, String delProductCode, String productCode, String scale, int quantity, int iceQuantity, boolean preSell, String fromName) {
        addProductToCart(productEntity, delProductCode, productCode, scale, quantity, iceQuantity, preSell, fromName, null);
    }
    public MutableLiveData<DeliveryFeeEntity> getDeliveryFeeLiveData() {
        return deliveryFeeLiveData;
    }

    private void postCartChangeError(Throwable throwable) {
        getErrorLiveData().postValue(getErrorInfo(throwable));
    }

    /**
     * Only the codes, counts, scale, preSell flag and coupon reach CartApi.changeCartItem; the
     * reply is handled by handleCartChangeResponse.
     */
    public void addProductToCart(ProductEntity productEntity, String delProductCode, String productCode, String scale, int quantity, int iceQuantity, boolean preSell, String fromName, String couponCode) {
        submitRequest(CartApi.changeCartItem(delProductCode, productCode, quantity, iceQuantity, scale, preSell, couponCode),
                data -> handleCartChangeResponse(data), e -> postCartChangeError(e));
    }
    /**
     * Unlike the select and delete handlers, a successful change also posts to the manager's
     * change stream and sends a CartChangeEvent, so EventBus subscribers learn of it too.
     */
    private void handleCartChangeResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk()) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);
            CartManager.getInstance().getCartChanges().postValue(data.data);
            EventBus.getDefault().post(new CartChangeEvent());
        } else {
            postError(getErrorLiveData(), data);
        }
    }
    /**
     * Reply handler for addProductFull; on either accepted outcome the cart is refreshed, changes
     * are broadcast and the manager's select-all LiveData is set to true.
     */
    private void handleCartAddResponse(ResponseJson<CartAllEntity> data) {
        // code 7836 still carries cart data, so the cart is refreshed before the error is reported
        if (data.isOk() || data.code == 7836) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);
            CartManager.getInstance().getCartChanges().postValue(data.data);
            EventBus.getDefault().post(new CartChangeEvent());

            CartManager.getInstance().getSelectAllLiveData().postValue(true);
            // Only an ok reply stops here; the other accepted code falls through, so its message
            // still reaches errorLiveData after the cart has been refreshed.
            if (data.isOk()) {
                return;
            }
        }

        postError(getErrorLiveData(), data);
    }



    public MutableLiveData<ProductAndProductTypeEntity> getProductLiveData() {
        return productLiveData;
    }

    public void postPrompt(String prompt) {
        promptLiveData.postValue(prompt);
    }

    /**
     * On success, null on loadingLiveData tells observers the refresh finished without error.
     */
    private void handleCartRefreshResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk()) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);
            loadingLiveData.postValue(null);
        } else {
            postError(getErrorLiveData(), data);
            // The same failed reply is also posted to loadingLiveData, so whatever watches loading
            // can leave its busy state with an error.
            postError(loadingLiveData, data);
        }
    }

    public MutableLiveData<LocationEntity> getLocationLiveData() {
        return locationLiveData;
    }

    protected MutableLiveData<String> promptLiveData = new MutableLiveData<>();

    /**
     * Delivery fee failures go through sendError rather than errorLiveData.
     */
    private void handleDeliveryFeeResponse(ResponseJson<DeliveryFeeEntity> data){
        if(data.isOk()){
            deliveryFeeLiveData.postValue(data.data);
        }else{
            sendError(data);
        }
    }

    /**
     * A thrown error during refresh is reported on both errorLiveData and loadingLiveData,
     * matching the failed-reply path.
     */
    private void postCartRefreshError(Throwable t) {
        getErrorLiveData().postValue(getErrorInfo(t));
        loadingLiveData.postValue(getErrorInfo(t));
    }

    public MutableLiveData<CartAllEntity> getCartAllLiveData() {
        return cartAllLiveData;
    }
    private void postCartDeleteError(Throwable throwable) {
        getErrorLiveData().postValue(getErrorInfo(throwable));
    }

    public MutableLiveData<ErrorInfo> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * Reply handler for updateCartItem; same flow as the add handler except that select-all is set
     * to true only when the reply is ok.
     */
    private void handleCartUpdateResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk() || data.code == 7836) {
            CartManager.getInstance().load(data.data);
            CartManager.getInstance().getCartLiveData().postValue(data.data);
            CartManager.getInstance().getCartChanges().postValue(data.data);
            EventBus.getDefault().post(new CartChangeEvent());

            if (data.isOk()) {
                CartManager.getInstance().getSelectAllLiveData().postValue(true);
                return;
            }
        }

        postError(getErrorLiveData(), data);
    }

    private void postCartUpdateError(Throwable throwable) {
        getErrorLiveData().postValue(getErrorInfo(throwable));
    }



    public long getNormalTotalPrice() {
        return CartManager.getInstance().getNormalTotalPrice();
    }



    /**
     * A null product result is reported through sendError with a fixed retry message instead of
     * being posted.
     */
    private void handleProductResult(ProductAndProductTypeEntity productAndPropertyEntity) {
        if (productAndPropertyEntity != null) {
            productLiveData.postValue(productAndPropertyEntity);
        } else {
            sendError("请求失败，请重试");
        }
    }
    /**
     * Counts only the normal cart through getNormalCartNum, and 0 when no user is logged in.
     */
    public int getCartTotalQuantity() {
        if (UserManager.getInstance().isLoggedIn()) {
            return CartManager.getInstance().getNormalCartNum();
        }
        return 0;
    }

    /**
     * Passes true as the first argument of findItemByCode; findCartItemByChecked lets the caller
     * choose that value.
     */
    public CartItemEntity findCartItem(String productCode) {
        return CartManager.getInstance().findItemByCode(true, productCode);
    }
    /**
     * Only a success handler is given; a null result is turned into an error by
     * handleProductResult.
     */
    public void loadProduct(String productCode, boolean refresh) {
        submitRequest(ProductApi.getProductAndTypes(productCode, refresh),
                data -> handleProductResult(data));

    }
    /**
     * Fixes preSell to false and goes on through addProductWithOptions and addProductFull to
     * CartApi.addCartItemWithCoupon.
     */
    public void addProductWithSku(ProductEntity productEntity, String productCode, String scale, int quantity, int iceQuantity, String fromName) {
        addProductWithOptions(productEntity, productCode, scale, quantity, iceQuantity, false, fromName);
    }
    /**
     * This overload always checks the normal cart by passing true for isNormalCart.
     */
    public boolean isItemChanged(String productCode, String scale, int quantity) {
        return CartManager.getInstance().isItemChanged(productCode, scale, quantity, true);
    }
    public boolean isItemChanged(String productCode, String scale, int quantity, boolean isNormalCart) {
        return CartManager.getInstance().isItemChanged(productCode, scale, quantity, isNormalCart);
    }
    public CartItemEntity findCartItemByChecked(boolean checked, String productCode) {
        return CartManager.getInstance().findItemByCode(checked, productCode);
    }
    /**
     * Asks for depots near the address's login coordinates; the address is kept in the closure so
     * the reply handler can save or post it.
     */
    public void loadLocationByAddress(AddressEntity addressEntity) {
        submitRequest(DepotApi.getNearbyDepots(addressEntity.loginLat, addressEntity.loginLon),
                data -> handleLocationResponse(addressEntity, data),
                e -> postLocationError(e));
    }
    /**
     * Both factories ask the owner for a view model keyed by this class's name; the cast is needed
     * because initViewModel is not typed to CartViewModel.
     */
    public static CartViewModel obtainForActivity(BaseLiveDataActivity owner) {
        return (CartViewModel) owner.initViewModel(CartViewModel.class, CartViewModel.class.getName(),false);
    }
    public static CartViewModel obtainForFragment(BaseLiveDataFragment owner) {
        return (CartViewModel) owner.initViewModel(CartViewModel.class, CartViewModel.class.getName(),false);
    }
    /**
     * Passes a null coupon code to addProductFull.
     */
    public void addProductWithOptions(ProductEntity productEntity, String productCode, String scale, int quantity, int iceQuantity, boolean preSell, String fromName) {
        addProductFull(productEntity, productCode, scale, quantity, iceQuantity, preSell, fromName,  null);
    }
    /**
     * Unlike the refresh handler, this posts only to this model's cartAllLiveData and does not
     * load CartManager.
     */
    private void handleCartAllResponse(ResponseJson<CartAllEntity> data) {
        if (data.isOk()) {
            cartAllLiveData.postValue(data.data);
            loadingLiveData.postValue(null);
        } else {
            postError(getErrorLiveData(), data);

            postError(loadingLiveData, data);
        }
    }

    /**
     * Replies go to handleCartAddResponse and thrown errors to errorLiveData.
     */
    public void addProductFull(ProductEntity productEntity, String productCode, String scale, int quantity, int iceQuantity, boolean preSell, String fromName, String couponCode) {
        submitRequest(CartApi.addCartItemWithCoupon(productCode, quantity, iceQuantity, scale, preSell, couponCode),
                data -> handleCartAddResponse(data),
                e -> postThrowableError(e));
    }

    private void postThrowableError(Throwable t) {
        getErrorLiveData().postValue(getErrorInfo(t));
    }

    /**
     * Location errors go through sendError, not errorLiveData.
     */
    private void postLocationError(Throwable throwable) {
        sendError(getErrorInfo(throwable));
    }

    /**
     * Sends a plain addCartItem request with no coupon; the reply is handled by
     * handleCartUpdateResponse.
     */
    public void updateCartItem(CartItemEntity item, String productCode, String scale, int quantity, int iceQuantity, boolean preSell, String fromName) {
        submitRequest(CartApi.addCartItem(productCode, quantity, iceQuantity, scale, preSell),
                data -> handleCartUpdateResponse(data),
                e -> postCartUpdateError(e));
    }

    private void handleLocationResponse(AddressEntity addressEntity, ResponseJson<ArrayList<DepotEntity>> data) {
        if (data.isOk()) {
            // A null list is replaced by an empty one so the size check below cannot throw; an
            // empty list posts nothing at all.
            if (data.data == null) {
                data.data = ListUtils.newArrayList();
            }

            if (data.data.size() > 0) {
                // Only the first depot in the reply is considered, compared by depotCode against
                // the user's current depot.
                if (
                        TextUtils.equals(UserManager.getInstance().getDepot()
                                .depotCode, data.data.get(0).depotCode)) {
                    // When the codes match, the location, depot and address are stored in
                    // UserManager and the address name is broadcast on the EventBus.
                    UserManager.getInstance().saveLocation(true, addressEntity.loginLat, addressEntity.loginLon);

                    UserManager.getInstance().setDepot(data.data.get(0));
                    UserManager.getInstance().setAddress(addressEntity);

                    // only the part before "&&" is shown as the address name
                    String addressName;
                    if (TextUtils.isEmpty(addressEntity.addressName)) {
                        addressName = "";
                    } else if (addressEntity.addressName.indexOf("&&") > 0) {
                        addressName = addressEntity.addressName.substring(0, addressEntity.addressName.indexOf("&&"));
                    } else {
                        addressName = addressEntity.addressName;
                    }

                    EventBus.getDefault().post(new StringPairHolder(addressName));
                } else {
                    // When the codes differ, nothing is saved; the depot and address are posted
                    // together for observers of locationLiveData.
                    locationLiveData.postValue(new LocationEntity(data.data.get(0), addressEntity));
                }
            }
        } else {
            sendError(data);
        }
    }

    public void loadDeliveryFee() {
        submitRequest(DepotApi.getDeliveryFee(), data -> handleDeliveryFeeResponse(data));
    }

    /**
     * Unlike getCartTotalQuantity, this uses the manager's total quantity across carts, again 0
     * when not logged in.
     */
    public int getCartCount() {
        if (UserManager.getInstance().isLoggedIn()) {
            return CartManager.getInstance().getTotalQuantity();
        }
        return 0;
    }

    public MutableLiveData<ErrorInfo> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Returns the manager's LiveData rather than a field of this model, so every CartViewModel
     * instance hands out the same object.
     */
    public MutableLiveData<CartAllEntity> getCartDataLiveData() {
        return CartManager.getInstance().getCartLiveData();
    }

    public MutableLiveData<Object> getAllSelectedLiveData(){
        return allSelectedLiveData;
    }

    public void refreshCart() {
        submitRequest(CartApi.getCartInfo(), data -> handleCartRefreshResponse(data), e -> postCartRefreshError(e));
    }

    /**
     * The result goes through handleCartAllResponse into cartAllLiveData, not into CartManager.
     */
    public void loadCartByCoupon(String couponCode) {
        submitRequest(CartApi.getCartInfoByCoupon(couponCode),
                data -> handleCartAllResponse(data),
                e -> postCartAllError(e));
    }

    /**
     * As with refresh, a thrown error is posted to both errorLiveData and loadingLiveData.
     */
    private void postCartAllError(Throwable t) {
        getErrorLiveData().postValue(getErrorInfo(t));
        loadingLiveData.postValue(getErrorInfo(t));
    }


    public long getTotalAmount() {
        return CartManager.getInstance().getTotalAmount();
    }

    /**
     * Delegates to CartManager, which is given both ids.
     */
    public int getCategoryBrandCount(long categoryId, long brandId) {
        return CartManager.getInstance().getCategoryBrandCount(categoryId,brandId);
    }
}
