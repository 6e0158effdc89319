/*
 * A Serializable holder for a WeChat user's openid, unionid and nickname.
 */
package com.biz.model.entity;

import java.io.Serializable;

/**
 * 微信授权得到的用户信息
 */
public class WXInfoEntity implements Serializable {
    public String openid;
    public String unionid;
    public String nickname;
}
