/*
 * Carries one title string in a public field set at construction.
 */
package com.biz.event;

public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
