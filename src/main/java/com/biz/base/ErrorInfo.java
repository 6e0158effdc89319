package com.biz.base;

/**
 * An error a view model hands to its screen: the message to show and, for a server answer, its
 * status code.
 */
public class ErrorInfo {

    public int code;

    public String message;

    public ErrorInfo(String message) {
        this.message = message;
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
