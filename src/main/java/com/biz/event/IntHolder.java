/*
 * Holds one public int value, which starts at 0 without a constructor.
 */
package com.biz.event;

public class IntHolder {
    public int value;
}
