/*
 * Stand-in for the qiyu SDK's YSFUserInfo, written for this project (own code, not the vendor's).
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
