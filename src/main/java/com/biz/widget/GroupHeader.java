/*
 * Three accessors that a grouped list reads per item for its header.
 */
package com.biz.widget;

/**
 * 按组显示的列表项：组头的 id、标题和组内数量
 */
public interface GroupHeader {

    int getCount();

    String getHeaderId();

    String getTitle();
}
