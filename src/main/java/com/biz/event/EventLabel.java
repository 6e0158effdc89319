/*
 * Keeps the constructor's string in a private field with no accessor.
 */
package com.biz.event;

public class EventLabel {
    private String label;

    public EventLabel(String event){
        super();
        this.label = event;
    }
}
