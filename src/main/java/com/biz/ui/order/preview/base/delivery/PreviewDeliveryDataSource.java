/*
 * Declares, without any behavior, the delivery values an order-preview implementer supplies:
 * transport availability flags, whether delivery is immediate, the depot, the third-party express
 * code, name and entries, the delivery date, the fetch address and times, the type code, and the
 * deliver type with its setter.
 */
package com.biz.ui.order.preview.base.delivery;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;

import java.util.ArrayList;

public interface PreviewDeliveryDataSource {
    String getNowDeliveryTimeText();

    boolean hasThirdTransport();

    boolean isDeliverNow();

    String getThirdExpressCode();

    DepotEntity getDepot();

    int getTypeCode();

    void setDeliverType(String deliverType);

    String getDeliveryDate();

    String getDeliverType();

    String getFetchAddress();

    boolean hasUserTransport();

    boolean isFlagshipOrder();

    ArrayList<PreviewThirdEntity> getThirdEntities();

    long getSelectedFetchTime();

    long getStartFetchAndReserveTime(String deliverType);

    String getThirdExpressName();

    boolean hasStoreTransport();
}
