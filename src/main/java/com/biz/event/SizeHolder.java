/*
 * Carries one int size in a public field set at construction.
 */
package com.biz.event;

public class SizeHolder {
    public int size;

    public SizeHolder(int size) {
        this.size = size;
    }
}
