/*
 * A read-only holder for a scrolling notice's tag, name and url, exposed through getters only.
 */
package com.biz.model.entity.home;

/**
 * 首页滚动公告
 */
public class LettersEntity {
    private String tag;
    private String name;
    private String url;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
