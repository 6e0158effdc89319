package com.biz.base;

/**
 * An error about the request itself (a choice missing before an order is submitted); shown like
 * {@link ErrorInfo}.
 */
public class RestErrorInfo extends ErrorInfo {

    public RestErrorInfo(String message) {
        super(message);
    }
}
