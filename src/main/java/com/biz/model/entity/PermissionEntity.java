/*
 * Groups one or more Android permission names under a title and an explanation text, with
 * isGranted starting false until it is set.
 */
package com.biz.model.entity;

public class PermissionEntity {

    public String title;  // 标题
    public String subTitle;// 申请权限说明文字
    public String[] permissionName; //权限名称

    public boolean isGranted; // 该权限是否已经授权

    public PermissionEntity(String title, String subTitle, String... permission) {
        this.title = title;
        this.subTitle = subTitle;
        this.permissionName = permission;
    }
}
