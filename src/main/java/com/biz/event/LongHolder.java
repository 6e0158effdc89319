/*
 * Carries a boxed Long timestamp, so the field may hold null.
 */
package com.biz.event;

public class LongHolder {
    public Long timestamp;

    public LongHolder(Long timestamp) {
        this.timestamp = timestamp;
    }
}
