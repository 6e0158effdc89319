/*
 * Carries one boolean in a public field set at construction.
 */
package com.biz.event;

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
