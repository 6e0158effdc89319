/*
 * Loads the detail of one return request and can cancel it. setRefundId must run before
 * loadRefundDetail, whose response is cached in refundEntity and posted to refundDetail.
 * cancelRefund uses the cached entity's refundCode, so it only sends a request after a detail load
 * has succeeded.
 */
package com.biz.ui.order.service;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.order.OrderRefundEntity;

/**
 * 退货详情
 */
public class RefundDetailViewModel extends BaseViewModel {

    private String refundId;

    private MutableLiveData<OrderRefundEntity> refundDetail = new MutableLiveData<>();
    /**
     * Holds the last detail that loaded successfully; it stays null until then, and a failed load
     * leaves the previous value in place.
     */
    private OrderRefundEntity refundEntity;
    private MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();

    private void onDetailResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            OrderRefundEntity data = (OrderRefundEntity) responseJson.data;
            refundEntity = data;
            refundDetail.postValue(data);
        } else {
            sendError(responseJson);
        }
    }

    private void onCancelResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            cancelResult.postValue(true);
        } else {
            sendError(responseJson);
        }
    }

    /**
     * 取消退货申请
     */
    public void cancelRefund() {
        // Without a loaded detail there is no refund code, so an error is posted instead of a
        // request.
        if (refundEntity == null) {
            sendError("当前无法取消该退货申请");
            return;
        }

        submitRequest(OrderApi.cancelReturnOrder(refundEntity == null ? "" : refundEntity.refundCode), this::onCancelResponse);
    }

    public MutableLiveData<Boolean> getCancelResult() {
        return cancelResult;
    }


    public String getRefundId() {
        return refundId;
    }

    public MutableLiveData<OrderRefundEntity> getRefundDetail() {
        return refundDetail;
    }

    public void loadRefundDetail() {
        // refundId is passed as the order code; if it was never set, null is sent.
        submitRequest(OrderApi.queryReturnOrderByOrderCode(refundId), this::onDetailResponse);
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }
}
