/*
 * Plain holder for share content: link, name, description, logo and an optional mini-program path.
 */
package com.biz.model.entity;

/**
 * Summary: 分享的内容以及地址
 */
public class ShareEntity {
    public String url;
    public String name;
    public String desc;
    public String logo;
    // 小程序
    public String miniProgramPath;
}
