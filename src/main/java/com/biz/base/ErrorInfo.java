package com.biz.base;

/**
 * An error a view model hands to its screen: the message to show.
 */
public class ErrorInfo {

    public String message;

    public ErrorInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
