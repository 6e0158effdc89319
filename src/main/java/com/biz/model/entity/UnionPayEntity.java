/*
 * Plain holder for the fields of a UnionPay response, all kept as strings, with no parsing or
 * validation of its own.
 */
package com.biz.model.entity;

/**
 * Summary: 银联返回参数
 */
public class UnionPayEntity {
    public String version;

    public String encoding;

    public String signMethod;

    public String tn;

    public String txnType;

    public String txnSubType;

    public String bizType;

    public String accessType;

    public String merId;

    public String orderId;

    public String txnTime;

    public String respCode;

    public String respMsg;

    public String signPubKeyCert;
}
