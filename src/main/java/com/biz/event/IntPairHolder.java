/*
 * Carries a start and an end int, both set by the constructor.
 */
package com.biz.event;

public class IntPairHolder {
    public int end;
    public int start;

    public IntPairHolder(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
