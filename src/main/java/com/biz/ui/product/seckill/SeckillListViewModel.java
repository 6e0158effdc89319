/*
 * Loads the promotion tabs and products for one promotion id and posts the result to mainLiveData
 * for the list fragment. The fragment sets the id from the checked or selected tab, then calls
 * refresh. refresh always requests page 0, and onResponse either posts the data or hands the
 * failed response to sendError.
 */
package com.biz.ui.product.seckill;

import androidx.lifecycle.MutableLiveData;

import app.api.ProductApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.SeckillMainEntity;

import java.util.List;

public class SeckillListViewModel extends BaseViewModel {

    /**
     * Stays 0 until setPromotionId runs, so a refresh before any tab is known requests promotion
     * 0.
     */
    private long promotionId;

    protected MutableLiveData<SeckillMainEntity> mainLiveData = new MutableLiveData<>();
    protected MutableLiveData<List<ProductEntity>> productsLiveData = new MutableLiveData<>();

    /**
     * Reset to 0 by refresh and increased once per successful response.
     */
    private int pageIndex;

    private void onResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;

            ((MutableLiveData) mainLiveData).postValue(responseJson.data);
        } else {
            this.sendError(responseJson);
        }
    }

    public long getPromotionId() {
        return this.promotionId;
    }

    public MutableLiveData<SeckillMainEntity> getMainLiveData() {
        return mainLiveData;
    }

    /**
     * Each refresh restarts from page 0 and uses whatever promotion id was set last.
     */
    public void refresh() {
        pageIndex = 0;
        submitRequest(ProductApi.getSeckillList(promotionId, 0),
                responseJson -> this.onResponse(responseJson)
        );
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }
}
