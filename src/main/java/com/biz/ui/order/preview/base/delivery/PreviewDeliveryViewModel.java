/*
 * Declares the delivery-method view model used by the order preview. It covers choosing a delivery
 * type; the self-pickup, store and third-party options that go with it; and the times and display
 * texts for the chosen option. The string constants are the delivery-type values that
 * implementations compare with getDeliveryType, as the promotion preview model does when it builds
 * its request.
 */
package com.biz.ui.order.preview.base.delivery;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewThirdEntity;

import java.util.ArrayList;

/**
 * 配送方式 ViewModel
 */
public interface PreviewDeliveryViewModel {
    /**
     * Callers compare these values with equals against getDeliveryType, so the exact string
     * content must match, not the constant name.
     */
    String STORE_TRANSPORT = "STORE_TRANSPORT";
    String USER_TRANSPORT = "USER_TRANSPORT";
    String THIRD_TRANSPORT = "THRID_TRANSPORT";

    PreviewShopOptionalDeliveryEntity getGroupDelivery(String deliveryType);

    int getGroupType();

    boolean isShopDelivery();

    boolean isOpen();

    boolean isOwnDelivery();

    boolean isThird();

    boolean isDelivery();

    long getOwnDeliveryTime();

    /**
     * The promotion preview model sends this time only when it is greater than zero, so zero there
     * means no pickup time has been chosen.
     */
    public void setOwnDeliveryTime(long ownDeliveryTime);

    void setDeliveryTime(long deliveryTime, long endTime);

    long getStartTime(String deliveryType);

    long getDeliveryTime();

    String getDeliveryTimeText();

    boolean isNowStore();

    void setNowStore(boolean nowStore);

    void setThird(PreviewThirdEntity entity);

    void setDelivery(String deliveryType);

    String getDeliveryType();

    String getThirdCode();

    DepotEntity getDepot();

    /**
     * 自提门店名称
     */
    String getOwnDepotName();

    /**
     * 自提时间文本
     */
    String getOwnDeliverTimeStr();

    ArrayList<PreviewThirdEntity> getThirdDelivery();

    String getThirdName();

    String getNowStoreText();

    String getNowDeliveryTimeText();
}
