package com.biz.model.entity.order;

/**
 * des : 支付方式
 */
public class OrderPaymentEntity {

    public String paymentWayText;//string N 支付名称
    public long   paidAmount;// 支付金额

}
