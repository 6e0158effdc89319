package com.biz.widget;

/**
 * An item that belongs to a titled group (its header id, the header's title and the group's count).
 */
public interface GroupHeader {

    String getHeaderId();

    String getTitle();

    int getCount();
}
