/*
 * Holds one public int index, which starts at 0 without a constructor.
 */
package com.biz.event;

public class IndexHolder {
    public int index;
}
