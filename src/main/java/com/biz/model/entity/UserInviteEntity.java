package com.biz.model.entity;

/**
 * 邀请码结果
 */
public class UserInviteEntity {
}
