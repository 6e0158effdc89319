/*
 * Contract for one group of an order preview: it reports its group type, visibility, validity and
 * request parameters, and sends error text through its error LiveData.
 */
package com.biz.ui.order.preview.base;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.RestErrorInfo;

import java.util.Map;

public interface BasePreviewGroupViewModel {

    int TYPE_SHOP = 1;
    int TYPE_STORE = 2;

    int getGroupType();

    boolean verify();

    boolean isVisibility();

    Map<String, Object> getRequestMap();

    MutableLiveData<RestErrorInfo> getErrorLiveData();

    default void sendError(String errorStr) {
        getErrorLiveData().postValue(new RestErrorInfo(errorStr));
    }

    default boolean isShowPromotion() {
        return true;
    }
}
