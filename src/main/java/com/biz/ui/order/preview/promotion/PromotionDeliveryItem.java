/*
 * Extends the preview order group for promotion settlements: the promotion section is switched
 * off, and the chosen delivery option becomes a parameter map. The view model sends that map as
 * "selectDelivery". Which keys go in depends on the deliver type. When no deliver type is set, the
 * method returns null.
 */
package com.biz.ui.order.preview.promotion;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.ErrorInfo;
import com.biz.model.entity.preview.ShopGroupOrderEntity;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.util.MapUtils;

import java.util.Map;

public class PromotionDeliveryItem extends PreviewOrderInfo {

    public PromotionDeliveryItem(ShopGroupOrderEntity shopOrder, int typeCode, MutableLiveData<ErrorInfo> errorInfo) {
        super(shopOrder, typeCode, errorInfo);
    }

    @Override
    public boolean isShowPromotion() {
        // Returns false for this group type no matter what the order holds.
        return false;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // With no deliver type this returns null, so buildOrderParams sends null under
        // "selectDelivery".
        if (!TextUtils.isEmpty(getDeliverType())) {
            Map<String, Object> deliveryInfo = MapUtils.newHashMap();
            deliveryInfo.put("deliverType", getDeliverType());
            if ("USER_TRANSPORT".equals(getDeliverType())) {
                // A fetch time of 0 or less counts as unset and is left out of the map.
                if (getSelectedFetchTime() > 0) {
                    deliveryInfo.put("selectedFetchTime", getSelectedFetchTime());
                }
            } else if ("STORE_TRANSPORT".equals(getDeliverType())) {
                // "isAppointment" carries the negation of the appointment field. When appointment
                // is false, reserveTime is sent; otherwise the current delivery-time text is sent.
                deliveryInfo.put("isAppointment", !appointment);
                if (!appointment) {
                    deliveryInfo.put("reserveTime", reserveTime);
                } else {
                    deliveryInfo.put("deliveriesTime", getNowDeliveryTimeText());
                }
            } else if ("THRID_TRANSPORT".equals(getDeliverType())) {
                deliveryInfo.put("expressCode", getThirdExpressCode());
            }
            return deliveryInfo;
        }
        return null;
    }

}
