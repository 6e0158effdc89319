/*
 * Contract a preview screen offers to shared code: order flags, extra request parameters, and
 * messages shown directly or through ErrorInfo LiveData.
 */
package com.biz.ui.order.preview.base;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.ErrorInfo;

import java.util.Map;

public interface PreviewHost {
    boolean hasShopOrder();

    int getTypeCode();

    Map<String, Object> getExtraParams();

    void showMessage(String message);

    MutableLiveData<ErrorInfo> getMessageData();

    boolean isShowPromotion();
}
