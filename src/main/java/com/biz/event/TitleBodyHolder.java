/*
 * Carries a title and a body string, both set by the constructor.
 */
package com.biz.event;

public class TitleBodyHolder {
    public String title;
    public String body;

    public TitleBodyHolder(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
