/*
 * Keeps one order list's type and page cursor and loads pages through OrderApi.queryOrderList.
 * First-page results go to refreshOrders and later pages to moreOrders, both via postValue. The
 * fragment calls setOrderType before any load. loadNextPage asks for whatever page pageIndex
 * holds, so it continues correctly only after reloadFirstPage.
 */
package com.biz.ui.order.list;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.http.ResponseJson;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.order.detail.OrderDetailViewModel;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class OrderListViewModel extends OrderDetailViewModel {

    protected MutableLiveData<ArrayList<OrderEntity>> refreshOrders = new MutableLiveData<>();
    protected MutableLiveData<ArrayList<OrderEntity>> moreOrders = new MutableLiveData<>();
    private String orderType = "";
    /**
     * Next page number to request; it moves forward only after a successful response.
     */
    private int pageIndex = 0;

    public MutableLiveData<ArrayList<OrderEntity>> getRefreshOrders() {
        return refreshOrders;
    }

    public MutableLiveData<ArrayList<OrderEntity>> getMoreOrders() {
        return moreOrders;
    }

    public String getOrderType() {
        return orderType;
    }

    // 加载下一页数据
    public void loadNextPage() {
        submitRequest(OrderApi.queryOrderList(orderType, pageIndex)
                , responseJson -> onMorePageResponse(responseJson));
    }

    // 加载重置第一页数据
    public void reloadFirstPage() {
        // For example, a reload asks for page 0 and success sets pageIndex to 1; the next
        // loadNextPage asks for page 1, then 2. A failed page leaves the index unchanged, so a
        // retry asks for the same page.
        pageIndex = 0;
        submitRequest(OrderApi.queryOrderList(orderType, 0)
                , responseJson -> onRefreshResponse(responseJson));
    }

    /**
     * A null page or content posts an empty list, so nothing is appended; a failed response goes
     * to sendError and posts nothing.
     */
    private void onMorePageResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;
            PageDataEntity entity = (PageDataEntity) responseJson.data;
            if (entity == null || entity.content == null) {
                moreOrders.postValue(ListUtils.newArrayList());
            } else {
                ((MutableLiveData) moreOrders).postValue(entity.content);
            }
        } else {
            sendError(responseJson);
        }
    }

    /**
     * A null page or content posts an empty list, so the fragment clears its rows and shows the
     * empty view.
     */
    private void onRefreshResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            pageIndex++;
            PageDataEntity entity = (PageDataEntity) responseJson.data;
            if (entity == null || entity.content == null) {
                refreshOrders.postValue(ListUtils.newArrayList());
            } else {
                ((MutableLiveData) refreshOrders).postValue(entity.content);
            }
        } else {
            sendError(responseJson);
        }
    }

    public void setOrderType(String type) {
        this.orderType = type;
    }
}
