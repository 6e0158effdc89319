/*
 * Holds a name and value pair whose two flags both start false.
 */
package com.biz.event;

public class SettingEntry {
    public boolean checked = false;
    public String name;
    public boolean selected = false;
    public String value;
}
