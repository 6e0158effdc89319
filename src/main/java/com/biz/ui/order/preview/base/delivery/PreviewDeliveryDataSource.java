package com.biz.ui.order.preview.base.delivery;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;

import java.util.ArrayList;

public interface PreviewDeliveryDataSource {
    String getTitle();

    boolean isSelfDelivery();

    boolean isDeliverable();

    String getAddress();

    DepotEntity getDepot();

    int getTypeCode();

    void setDeliveryDate(String deliveryDate);

    String getDeliveryDate();

    String getTimeText();

    String getDeliveryDateText();

    boolean isPresell();

    boolean isNowAvailable();

    ArrayList<PreviewThirdEntity> getThirdEntities();

    long getStartTime();

    long parseTime(String date);

    String getRemark();

    boolean isEnabled();
}
