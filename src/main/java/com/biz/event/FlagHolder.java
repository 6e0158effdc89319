/*
 * Carries one boolean flag in a public field set at construction.
 */
package com.biz.event;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
