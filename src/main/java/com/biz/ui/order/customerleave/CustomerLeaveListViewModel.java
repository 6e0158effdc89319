/*
 * Loads a keyword-filtered, paged guest-order list and the guest protocol, and submits the user's
 * agreement to that protocol, publishing each outcome through LiveData. refresh() resets paging
 * and fills orders, while loadMore() requests the next page and fills moreOrders, so observers can
 * replace the list on one and append on the other. Both paths share pageIndex, which advances only
 * on a successful response. Failed responses go to sendError instead of any LiveData, and the
 * agree and cancel actions come from the parent view model.
 */
package com.biz.ui.order.customerleave;

import androidx.lifecycle.MutableLiveData;

import app.api.GuestOrderApi;

import com.biz.http.ResponseJson;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProtocalEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class CustomerLeaveListViewModel extends CustomerLeaveOrderViewModel {

    /**
     * Holds the first page after a refresh; observers always receive a non-null list, which is
     * empty when the body or its content is missing.
     */
    protected MutableLiveData<ArrayList<CustomerLeaveOrderEntity>> orders = new MutableLiveData<>();
    protected MutableLiveData<ArrayList<CustomerLeaveOrderEntity>> moreOrders = new MutableLiveData<>();
    protected MutableLiveData<CustomerLeaveProtocalEntity> protocol = new MutableLiveData<>();
    protected MutableLiveData<Boolean> submitted = new MutableLiveData<>();

    /**
     * Search term sent with every list request; setKeyword only stores it, so callers follow it
     * with refresh() to apply it.
     */
    private String keyword = "";
    /**
     * Index of the next page to request. Example: refresh() asks for page 0 and success moves this
     * to 1, then loadMore() asks for page 1 and success moves it to 2.
     */
    private int pageIndex = 0;

    private void onSubmitResult(ResponseJson json) {
        if (json.isOk()) {
            submitted.postValue(true);
        } else {
            sendError(json);
        }
    }

    private void onProtocolLoaded(ResponseJson<CustomerLeaveProtocalEntity> json) {
        if (json.isOk()) {
            protocol.postValue(json.data);
        } else {
            sendError(json);
        }
    }

    private void onMoreLoaded(ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>> json) {
        if (json.isOk()) {
            pageIndex++;

            PageDataEntity<ArrayList<CustomerLeaveOrderEntity>> body = json.data;
            if (body != null && body.content != null) {
                moreOrders.postValue(body.content);
            } else {
                moreOrders.postValue(ListUtils.newArrayList());
            }
        } else {
            sendError(json);
        }
    }

    private void onRefreshed(ResponseJson<PageDataEntity<ArrayList<CustomerLeaveOrderEntity>>> json) {
        if (json.isOk()) {
            pageIndex++;

            PageDataEntity<ArrayList<CustomerLeaveOrderEntity>> body = json.data;
            if (body != null && body.content != null) {
                orders.postValue(body.content);
            } else {
                orders.postValue(ListUtils.newArrayList());
            }
        } else {
            sendError(json);
        }
    }

    public void submitProtocol() {
        submitRequest(
                GuestOrderApi.agreeGuestProtocol(),
                json -> onSubmitResult((ResponseJson) json)
        );
    }

    public MutableLiveData<ArrayList<CustomerLeaveOrderEntity>> getOrders() {
        return orders;
    }

    public MutableLiveData<ArrayList<CustomerLeaveOrderEntity>> getMoreOrders() {
        return moreOrders;
    }

    public void loadProtocol() {
        submitRequest(GuestOrderApi.getGuestProtocol(), json -> onProtocolLoaded(json));
    }

    public MutableLiveData<CustomerLeaveProtocalEntity> getProtocol() {
        return protocol;
    }

    public void loadMore() {
        submitRequest(GuestOrderApi.queryGuestOrderList(keyword, pageIndex), json -> onMoreLoaded(json));
    }

    public void refresh() {
        pageIndex = 0;
        submitRequest(GuestOrderApi.queryGuestOrderList(keyword, 0), json -> onRefreshed(json));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
