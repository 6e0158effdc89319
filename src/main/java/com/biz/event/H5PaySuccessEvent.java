/*
 * Plain data holder: a public int code and an order code string.
 */
package com.biz.event;

public class H5PaySuccessEvent {
    public int code;
    public String orderCode;
}
