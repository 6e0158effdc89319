/*
 * Stand-in for the qiyu SDK's EventCallback, written for this project (own code, not the vendor's).
 */
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);

    void onInterceptEvent();
}
