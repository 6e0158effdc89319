/*
 * Holds the promotion id and page counter for the cut-price list and turns
 * ProductApi.getCutPriceSaleList calls into two LiveData streams. loadMain always fetches page 0
 * and posts the whole SeckillMainEntity; loadMoreProducts fetches the current page and posts only
 * its products. Failed responses go to postJson instead of either stream.
 */
package com.biz.ui.product.cutprice;

import androidx.lifecycle.MutableLiveData;

import app.api.ProductApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.SeckillMainEntity;
import com.biz.util.ListUtils;

import java.util.List;

public class CutPriceListViewModel extends BaseViewModel {

    private long promotionId;
    /**
     * Next page to request: loadMain resets it to 0 and each successful response adds one, so
     * after the first page, load-more asks for page 1, then page 2.
     */
    private int pageIndex;

    protected MutableLiveData<SeckillMainEntity> mainLiveData = new MutableLiveData<>();
    protected MutableLiveData<List<ProductEntity>> productsLiveData = new MutableLiveData<>();

    private void onProductsResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;
            // A successful response with no data posts a new empty list instead of null.
            productsLiveData.postValue(responseJson.data == null ? ListUtils.newArrayList() : ((SeckillMainEntity) responseJson.data).promotionProducts);
        } else {
            sendError(responseJson);
        }
    }

    private void onMainResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;
            ((MutableLiveData) mainLiveData).postValue(responseJson.data);
        } else {
            sendError(responseJson);
        }
    }

    public long getPromotionId() {
        return promotionId;
    }

    public MutableLiveData<List<ProductEntity>> getProductsLiveData() {
        return productsLiveData;
    }

    public MutableLiveData<SeckillMainEntity> getMainLiveData() {
        return mainLiveData;
    }

    public void loadMoreProducts() {
        submitRequest(ProductApi.getCutPriceSaleList(promotionId, pageIndex), responseJson -> {
            onProductsResponse(responseJson);
        });
    }

    public void loadMain() {
        pageIndex = 0;
        submitRequest(ProductApi.getCutPriceSaleList(promotionId, 0), responseJson -> {
            onMainResponse(responseJson);
        });
    }

    /**
     * Takes effect on the next loadMain or loadMoreProducts call; it does not start a load itself.
     */
    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }
}
