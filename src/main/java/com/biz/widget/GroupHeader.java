package com.biz.widget;

/**
 * An item that heads a group in a grouped list: the group's id, title and item count.
 */
public interface GroupHeader {

    String getHeaderId();

    String getTitle();

    int getCount();
}
