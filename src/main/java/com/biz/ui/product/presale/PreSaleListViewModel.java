/*
 * Loads presale promotions page by page for one promotion id and publishes them through two
 * LiveData streams. refresh resets to page 0 and posts the whole main entity. loadMore asks for
 * the current pageIndex and posts only the product list. Each successful response advances
 * pageIndex by one; a failed one leaves it unchanged and hands the response to postJson.
 */
package com.biz.ui.product.presale;

import androidx.lifecycle.MutableLiveData;

import app.api.ProductApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.SeckillMainEntity;
import com.biz.util.ListUtils;

import java.util.List;

public class PreSaleListViewModel extends BaseViewModel {
    protected MutableLiveData<SeckillMainEntity> mainLiveData = new MutableLiveData();
    protected MutableLiveData<List<ProductEntity>> productsLiveData = new MutableLiveData();
    private long promotionId;
    /**
     * Holds the next page to request. For example, a successful refresh sets it to 1, and the next
     * successful loadMore requests page 1 and sets it to 2.
     */
    private int pageIndex;
    private int refreshCount;

    private void onLoadMoreResult(ResponseJson<SeckillMainEntity> json) {
        if (json.isOk()) {
            pageIndex++;
            SeckillMainEntity entity = json.data;
            // A null body becomes an empty list, so observers appending the data never receive
            // null.
            productsLiveData.postValue(entity == null ? ListUtils.newArrayList() : entity.promotionProducts);
        } else {
            // On failure pageIndex is not advanced, so the next loadMore asks for the same page
            // again.
            sendError(json);
        }
    }

    private void onRefreshResult(ResponseJson<SeckillMainEntity> json) {
        if (json.isOk()) {
            pageIndex++;
            // postValue allows the result to arrive off the main thread; observers receive it on
            // the main thread.
            mainLiveData.postValue(json.data);
        } else {
            sendError(json);
        }
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public MutableLiveData<List<ProductEntity>> getProductsLiveData() {
        return productsLiveData;
    }

    public MutableLiveData<SeckillMainEntity> getMainLiveData() {
        return mainLiveData;
    }

    public void loadMore() {
        final int requestRefreshCount = refreshCount;
        submitRequest(ProductApi.getPresellList(promotionId, pageIndex), json -> {
            if (requestRefreshCount == refreshCount) {
                onLoadMoreResult(json);
            }
        });
    }

    public void refresh() {
        // Resets the page before the request so that a loadMore fired later starts over from page
        // 1 once this refresh succeeds.
        pageIndex = 0;
        refreshCount++;
        submitRequest(ProductApi.getPresellList(promotionId, 0), json -> onRefreshResult(json));
    }
}
