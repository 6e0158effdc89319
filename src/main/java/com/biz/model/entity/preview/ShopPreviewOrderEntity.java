/*
 * Holds only the order code returned for a preview order.
 */
package com.biz.model.entity.preview;

public class ShopPreviewOrderEntity {
    /**
     * 运单号
     */
    public String orderCode;
}
