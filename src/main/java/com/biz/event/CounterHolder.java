/*
 * Holds one public int count, which starts at 0 without a constructor.
 */
package com.biz.event;

public class CounterHolder {
    public int count;
}
