/*
 * Carries one float ratio in a public field set at construction.
 */
package com.biz.event;

public class FloatHolder {
    public float ratio;

    public FloatHolder(float ratio) {
        this.ratio = ratio;
    }
}
