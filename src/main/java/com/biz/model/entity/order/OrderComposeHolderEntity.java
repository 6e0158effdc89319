/*
 * Pairs an order with its compose-payment result in one object; the constructor sets both, and
 * they are then exposed as public fields.
 */
package com.biz.model.entity.order;

/**
 * des :组合订单支付方式
 */
public class OrderComposeHolderEntity {
    public OrderComposePaymentEntity orderComposePaymentEntity;
    public OrderEntity orderEntity;
    public OrderComposeHolderEntity(OrderComposePaymentEntity orderComposePaymentEntity, OrderEntity orderEntity) {
        this.orderComposePaymentEntity = orderComposePaymentEntity;
        this.orderEntity = orderEntity;
    }
}
