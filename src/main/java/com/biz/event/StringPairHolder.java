/*
 * Carries two strings in public fields.
 */
package com.biz.event;

public class StringPairHolder {
    public String second;
    public String first;

    /**
     * Only first is set here, so second stays null.
     */
    public StringPairHolder(String first) {
        this.first = first;
    }

    public StringPairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
