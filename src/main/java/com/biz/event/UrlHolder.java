/*
 * Carries one url string in a public field set at construction.
 */
package com.biz.event;

public class UrlHolder {
    public String url;

    public UrlHolder(String url) {
        this.url = url;
    }
}
