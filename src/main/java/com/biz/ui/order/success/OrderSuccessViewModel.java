/*
 * Loads the data for the order-success screen and exposes it as LiveData: recommended products, a
 * popup advertisement and the order's payment state. Each load goes through submitRequest with a
 * result handler, which posts the data on success and an error otherwise. Pay-state queries are
 * polled: while a response has retry set, the query repeats once a second up to ten times, and
 * onCleared removes any pending repeat. loadRecommendProducts and queryPayState send whatever
 * orderId was set last, or null if none was set.
 */
package com.biz.ui.order.success;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;
import app.api.ProductApi;

import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.PaySuccessAdvEntity;
import com.biz.model.entity.order.OrderPayStatusEntity;
import com.biz.model.entity.product.ProductEntity;

import java.util.List;

public class OrderSuccessViewModel extends BaseViewModel {
    private String orderId;
    /**
     * Sent unchanged with every pay-state query; false until setPayStateFlag is called.
     */
    private boolean payStateFlag;
    private MutableLiveData<OrderPayStatusEntity> payStatusLiveData = new MutableLiveData();
    private MutableLiveData<ErrorInfo> errorLiveData = new MutableLiveData();
    private MutableLiveData<List<ProductEntity>> productsLiveData = new MutableLiveData();
    private MutableLiveData<PaySuccessAdvEntity> advLiveData = new MutableLiveData<>();

    /**
     * Never reset, so it counts retries across all queryPayState calls on this ViewModel.
     */
    private int retryCount = 0;
    private static final long RETRY_DELAY_MS = 1000;
    /**
     * Uses the main looper, so each repeated query starts on the main thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks in onCleared can find the posted
     * retry.
     */
    private final Runnable retryQuery = this::queryPayState;

    @Override
    protected void onCleared() {
        retryHandler.removeCallbacks(retryQuery);
        super.onCleared();
    }

    /**
     * Failed product responses go through sendError, not errorLiveData.
     */
    private void onProductsLoaded(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            ((MutableLiveData) productsLiveData).postValue(responseJson.data);
        } else {
            sendError(responseJson);
        }
    }

    private void onPayStateLoaded(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            OrderPayStatusEntity data = (OrderPayStatusEntity) responseJson.data;
            // Example: the first response with retry set schedules query 2. If query 11 still
            // returns retry, retryCount is 10 and that data is posted as it is.
            if (data.retry) {
                if (retryCount >= 10) {
                    payStatusLiveData.postValue(data);
                } else {
                    retryCount++;
                    retryHandler.postDelayed(retryQuery, RETRY_DELAY_MS);
                }
            } else {
                payStatusLiveData.postValue(data);
            }
        } else {
            // Failed pay-state responses go to errorLiveData, unlike product and ad failures.
            postError(errorLiveData, responseJson);
        }
    }

    /**
     * Transport failures are converted to ErrorInfo and posted to errorLiveData, the same as a
     * failed response.
     */
    private void onPayStateError(Throwable throwable) {
        ErrorInfo errorInfo = getErrorInfo(throwable);
        postError(errorLiveData, errorInfo);
    }

    /**
     * Failed ad responses also go through sendError.
     */
    private void onAdvLoaded(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            ((MutableLiveData) advLiveData).postValue(responseJson.data);
        } else {
            sendError(responseJson);
        }
    }

    public MutableLiveData<ErrorInfo> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<OrderPayStatusEntity> getPayStatusLiveData() {
        return payStatusLiveData;
    }

    public MutableLiveData<PaySuccessAdvEntity> getAdvLiveData() {
        return advLiveData;
    }

    public MutableLiveData<List<ProductEntity>> getProductsLiveData() {
        return productsLiveData;
    }

    public void loadRecommendProducts() {
        submitRequest(ProductApi.getRecommendProducts(orderId), (this::onProductsLoaded));
    }

    public void queryPayState() {
        submitRequest(OrderApi.queryOrderPayState(orderId, payStateFlag), this::onPayStateLoaded, this::onPayStateError);
    }

    public void loadAdv() {
        submitRequest(ProductApi.getOrderCreatedPopup(), this::onAdvLoaded);
    }

    public void setPayStateFlag(boolean payStateFlag) {
        this.payStateFlag = payStateFlag;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
