/*
 * Holds the history screen's filter state (depot and product id and name) and a page counter, and
 * sends requests through submitRequest. Results are published on three LiveData objects that the
 * fragment observes. loadFirstPage resets the counter and asks for page 0. Each successful page
 * result advances the counter, so loadMore asks for the next index. Failed responses go to
 * sendError and leave the counter unchanged. Results are delivered with postValue, so they may be
 * produced off the main thread.
 */
package com.biz.ui.order.customerleave;

import androidx.lifecycle.MutableLiveData;

import app.api.GuestOrderApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveDepotProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveHistoryEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class CustomerLeaveHistoryViewModel extends BaseViewModel {

    protected MutableLiveData<ArrayList<CustomerLeaveHistoryEntity>> firstPageLive = new MutableLiveData<>();
    protected MutableLiveData<ArrayList<CustomerLeaveHistoryEntity>> morePageLive = new MutableLiveData<>();
    protected MutableLiveData<CustomerLeaveDepotProductEntity> depotProductLive = new MutableLiveData<>();

    private String depotId;
    private String depotName;
    private String productId;
    private String productName;
    private String keyword = "";
    private int pageIndex = 0;

    /**
     * The response data is posted through a raw cast and is not type-checked against
     * CustomerLeaveDepotProductEntity here.
     */
    private void onDepotProductResult(ResponseJson res) {
        if (res.isOk()) {
            ((MutableLiveData) depotProductLive).postValue(res.data);
        } else {
            sendError(res);
        }
    }

    /**
     * Example: after a successful first page pageIndex is 1, loadMore requests index 1, and
     * success moves it to 2. Missing data or content posts an empty list, so the observer still
     * stops its indicators.
     */
    private void onMorePageResult(ResponseJson res) {
        if (res.isOk()) {
            pageIndex++;
            Object data = res.data;
            if (data != null && ((PageDataEntity) data).content != null) {
                ((MutableLiveData) morePageLive).postValue(((PageDataEntity) data).content);
            } else {
                morePageLive.postValue(ListUtils.newArrayList());
            }
        } else {
            sendError(res);
        }
    }

    /**
     * Same handling as onMorePageResult, but on firstPageLive, whose observer replaces the list
     * rather than appending to it.
     */
    private void onFirstPageResult(ResponseJson res) {
        if (res.isOk()) {
            pageIndex++;
            Object data = res.data;
            if (data != null && ((PageDataEntity) data).content != null) {
                ((MutableLiveData) firstPageLive).postValue(((PageDataEntity) data).content);
            } else {
                firstPageLive.postValue(ListUtils.newArrayList());
            }
        } else {
            sendError(res);
        }
    }

    public String getDepotId() {
        return depotId;
    }

    public String getDepotName() {
        return depotName;
    }

    public void loadDepotProducts() {
        submitRequest(GuestOrderApi.getDepotAndProduct(), this::onDepotProductResult);
    }

    public MutableLiveData<CustomerLeaveDepotProductEntity> getDepotProductLive() {
        return depotProductLive;
    }

    public MutableLiveData<ArrayList<CustomerLeaveHistoryEntity>> getFirstPageLive() {
        return firstPageLive;
    }

    public MutableLiveData<ArrayList<CustomerLeaveHistoryEntity>> getMorePageLive() {
        return morePageLive;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    //loadMore
    public void loadMore() {
        // Uses the current pageIndex, which only moves forward when a previous page result
        // succeeds.
        submitRequest(GuestOrderApi.findHistoryByDepotAndProduct(depotId, productId, pageIndex), this::onMorePageResult);
    }

    //加载第一页
    public void loadFirstPage() {
        // Resetting here means the next successful result sets pageIndex to 1, ready for loadMore.
        pageIndex = 0;
        submitRequest(GuestOrderApi.findHistoryByDepotAndProduct(depotId, productId, 0), this::onFirstPageResult);
    }

    public void setDepotId(String depotId) {
        this.depotId = depotId;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
