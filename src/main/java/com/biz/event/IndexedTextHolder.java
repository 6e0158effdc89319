/*
 * Pairs a position with a text; the constructor replaces the -1 default.
 */
package com.biz.event;

public class IndexedTextHolder {
    public int position = -1;
    public String text;

    public IndexedTextHolder(int position, String text) {
        this.text = text;
        this.position = position;
    }
}
