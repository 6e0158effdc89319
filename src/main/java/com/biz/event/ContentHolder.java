/*
 * Carries one content string in a public field set at construction.
 */
package com.biz.event;

public class ContentHolder {
    public String content;

    public ContentHolder(String content) {
        this.content = content;
    }
}
