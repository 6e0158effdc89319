/*
 * Carries one message string in a public field set at construction.
 */
package com.biz.event;

public class MessageHolder {
    public String message;

    public MessageHolder(String message) {
        this.message = message;
    }
}
