/*
 * Holds the order evaluation screen's requests and their results. setOrderId must come first,
 * since loadComment, loadLock and submitComment read orderId. Each request follows one pattern: on
 * success its data is posted to its own LiveData, otherwise the response goes to sendError.
 * setEvaluationType differs by sending its request as soon as it is called. The screen reads all
 * results through the four getters.
 */
package com.biz.ui.order.comment;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.order.OrderCommentDataEntity;
import com.biz.model.entity.order.OrderCommentEntity;
import com.biz.model.entity.order.OrderCommentOverallEntity;
import com.biz.model.entity.order.OrderCommentProductEntity;
import com.biz.model.entity.order.OrderEntity;

import java.util.List;

/**
 * 订单评价: loads the order's evaluation (/order/getOrderEvalutionByOrderCode), the labels of the
 * evaluation type the header picks (/order/findEvaluationLabelList), the order itself for the
 * smart-lock section (/order/findByOrderCode), and submits the whole evaluation (/order/evaluate).
 */
public class CommentViewModel extends BaseViewModel {

    /**
     * Unset until setOrderId is called; any request made before that passes null.
     */
    private String orderId;

    /**
     * Each LiveData below is filled by exactly one request: evaluation, labels, order, submit.
     */
    private final MutableLiveData<OrderCommentEntity> commentLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<OrderCommentDataEntity>> commentDataLiveData = new MutableLiveData<>();
    private final MutableLiveData<OrderEntity> orderLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> submittedLiveData = new MutableLiveData<>();

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void loadComment() {
        // postValue is used because the callback is not bound to the main thread; observers get
        // the value later on the main thread.
        submitRequest(OrderApi.getOrderEvaluationByOrderCode(orderId), json -> {
            if (json.isOk()) {
                commentLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    /** The labels of this evaluation type (DELIVERY: the rider, DEPOT: the store). */
    public void setEvaluationType(String evaluationType) {
        // Each call starts a new request; when two overlap, whichever answer is posted last stays
        // in commentDataLiveData.
        submitRequest(OrderApi.findEvaluationLabelList(evaluationType), json -> {
            if (json.isOk()) {
                commentDataLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void loadLock() {
        submitRequest(OrderApi.findOrderByCode(orderId), json -> {
            if (json.isOk()) {
                orderLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    /**
     * @param isEvaluationDelivery true when only the delivery is evaluated (the screen was opened
     *                             from the courier's link)
     */
    public void submitComment(OrderCommentOverallEntity overall, List<OrderCommentProductEntity> products, boolean isEvaluationDelivery) {
        // The typed lambda parameter fixes the response as ResponseJson<Object>; its data is
        // ignored and only success matters.
        submitRequest(OrderApi.evaluateOrder(orderId, overall, products, isEvaluationDelivery), (ResponseJson<Object> json) -> {
            if (json.isOk()) {
                // Only true is ever posted; a failed submit reaches observers through sendError,
                // not as false.
                submittedLiveData.postValue(true);
            } else {
                sendError(json);
            }
        });
    }

    /**
     * The getters hand out the MutableLiveData itself, so callers could post values into it too.
     */
    public MutableLiveData<OrderCommentEntity> getCommentLiveData() {
        return commentLiveData;
    }

    public MutableLiveData<List<OrderCommentDataEntity>> getCommentDataLiveData() {
        return commentDataLiveData;
    }

    public MutableLiveData<OrderEntity> getOrderLiveData() {
        return orderLiveData;
    }

    public MutableLiveData<Boolean> getSubmittedLiveData() {
        return submittedLiveData;
    }
}
