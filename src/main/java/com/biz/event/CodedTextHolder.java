/*
 * Pairs an integer code with a text in public fields.
 */
package com.biz.event;

public class CodedTextHolder {
    public int code = -1;
    public String text;

    /**
     * Sets both fields, so the -1 default on code is replaced.
     */
    public CodedTextHolder(int code, String text) {
        this.text = text;
        this.code = code;
    }

    /**
     * Text-only construction always leaves code at 0, never -1.
     */
    public CodedTextHolder(String text) {
        this.code = 0;
        this.text = text;
    }
}
