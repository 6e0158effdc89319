/*
 * Plain holder for a customer stay order summary: codes, item list, state text, total quantity and
 * action buttons.
 */
package com.biz.model.entity.order.customerleave;

import java.util.List;

/**
 * 客户留仓订单
 */
public class CustomerLeaveOrderEntity {
    public String guestOrderCode;
    public String orderCode;
    public List<CustomerLeaveProductEntity> guestOrderItems;

    public String state;
    public String stateStr;

    public int quantity;

    public List<CustomerLeaveButtonEntity> buttons;
}
