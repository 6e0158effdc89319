package com.biz.model.entity.order;

/**
 * desc : 支付状态实体
 */
public class OrderPayStatusEntity {
    public boolean paid;// boolean N 是否支付成功
    public String payAccount;// string N 第三方账号
    public boolean  retry;// boolean N 是否可以重试，
    public String tradeNo;// string N 交易号
    public String trxNo;// string N 子单号
}
