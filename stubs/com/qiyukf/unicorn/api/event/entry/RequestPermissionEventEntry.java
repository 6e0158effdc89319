/*
 * Stand-in for the qiyu SDK's RequestPermissionEventEntry, written for this project (own code, not
 * the vendor's).
 */
package com.qiyukf.unicorn.api.event.entry;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionEventEntry {
    private int scenesType;
    private List<String> permissionList = new ArrayList<>();

    public int getScenesType() { return scenesType; }
    public void setScenesType(int scenesType) { this.scenesType = scenesType; }
    public List<String> getPermissionList() { return permissionList; }
    public void setPermissionList(List<String> permissionList) { this.permissionList = permissionList; }
}
