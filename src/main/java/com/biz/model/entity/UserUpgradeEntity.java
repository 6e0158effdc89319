package com.biz.model.entity;

/**
 * Summary: 用户升级跳转地址与信息
 */
public class UserUpgradeEntity {
    // 是否领取资格
    public boolean receiveFlag;

    // 加入我们链接
    public String upgradeUrl;
}
