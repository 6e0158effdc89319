/*
 * Holds the user id handed to a web page, with a getter and a setter.
 */
package com.biz.model.entity.js;

/**
 * 传给网页的用户 id
 */
public class JSUserEntity {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
