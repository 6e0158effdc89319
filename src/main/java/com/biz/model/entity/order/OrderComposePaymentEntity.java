/*
 * Server reply on how an order is paid, split into wallet and other amounts; both flags are boxed
 * Booleans and may be null.
 */
package com.biz.model.entity.order;

/**
 * des : 订单支付方式返回值
 */

public class OrderComposePaymentEntity {
    public String orderCode;
    public Boolean composeFlag; // 是否为组合支付
    public Boolean walletFlag; // 是否使用余额支付，使用为true
    public long walletPayAmount;
    public long otherPayAmount;
}
