/*
 * Carries one int offset in a public field set at construction.
 */
package com.biz.event;

public class OffsetHolder {
    public int offset;

    public OffsetHolder(int offset) {
        this.offset = offset;
    }
}
