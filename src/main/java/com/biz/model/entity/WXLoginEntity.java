/*
 * Holds the result of WeChat authorization: an id and an isWechat flag.
 */
package com.biz.model.entity;

/**
 * Summary: 微信授权
 */
public class WXLoginEntity {

    public String id;
    public boolean isWechat;
}
