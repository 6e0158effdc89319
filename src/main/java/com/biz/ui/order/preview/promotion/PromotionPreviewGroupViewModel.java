/*
 * Preview group model for group-buy and external detail orders. It reuses the base preview group
 * behaviour but builds its own request parameters from the selected delivery type, and it hides
 * the promotion section.
 */
package com.biz.ui.order.preview.promotion;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.RestErrorInfo;
import com.biz.model.entity.preview.ShopGroupOrderEntity;
import com.biz.ui.order.preview.base.PreviewGroupViewModel;
import com.biz.ui.order.preview.base.delivery.PreviewDeliveryViewModel;
import com.biz.util.MapUtils;

import java.util.Map;

/**
 * 团购 和 外部详情页
 */
public class PromotionPreviewGroupViewModel extends PreviewGroupViewModel {

    public PromotionPreviewGroupViewModel(ShopGroupOrderEntity groupOrderEntity, int index,
                                          MutableLiveData<RestErrorInfo> liveErrorData) {
        super(groupOrderEntity, index, liveErrorData);
    }

    @Override
    public Map<String, Object> getRequestMap() {
        // With no delivery type chosen there is nothing to submit, so the caller gets null instead
        // of an empty map.
        if (TextUtils.isEmpty(getDeliveryType())) return null;
        Map<String, Object> mapParams = MapUtils.newHashMap();
        mapParams.put("deliverType", getDeliveryType());
        if (PreviewDeliveryViewModel.USER_TRANSPORT.equals(getDeliveryType())) { // 自提时间
            if (getOwnDeliveryTime() > 0)
                mapParams.put("selectedFetchTime", getOwnDeliveryTime());
        } else if (PreviewDeliveryViewModel.STORE_TRANSPORT.equals(getDeliveryType())) { // 门店送货 -> 预约收货
            // For store delivery, isNowStore false means an appointment: the map gets
            // isAppointment true and reserveTime set to mDeliveryTime; otherwise it gets
            // isAppointment false and the immediate-delivery text under deliveriesTime.
            mapParams.put("isAppointment", !isNowStore);
            // isNowStore and mDeliveryTime are inherited state set through the delivery view
            // model's setNowStore and setDeliveryTime.
            if (!isNowStore) mapParams.put("reserveTime", mDeliveryTime);
            else mapParams.put("deliveriesTime", getNowStoreText());
        } else if (PreviewDeliveryViewModel.THIRD_TRANSPORT.equals(getDeliveryType()))
            mapParams.put("expressCode", getThirdCode());
        // Any other delivery type yields a map holding only deliverType.
        return mapParams;
    }


    @Override
    public boolean isShowPromotion() {
        return false;
    }
}
