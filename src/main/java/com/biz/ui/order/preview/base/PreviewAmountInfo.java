/*
 * Read-only view of a preview's payable total, delivery fee and availability flags.
 */
package com.biz.ui.order.preview.base;

public interface PreviewAmountInfo {
    long getPayableTotalAmount();

    long getDeliveryMoney();

    String getMemberNewType();

    boolean isEnabled();

    String getStoreTransportDisableMsg();
}
