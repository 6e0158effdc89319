/*
 * Carries one text string in a public field set at construction.
 */
package com.biz.event;

public class StringHolder {
    public String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
