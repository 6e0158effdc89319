/*
 * Holds an hour and a minute set through the constructor, with no range check on either value.
 */
package com.biz.model.entity.preview;

public class PreviewTimeEntity {
    public int hour;
    public int minute;

    public PreviewTimeEntity(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
}
