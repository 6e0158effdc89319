/*
 * Generic page wrapper: paging counts plus a content value of any type T.
 */
package com.biz.model.entity;

public class PageDataEntity<T> {

    public int totalSize;//总数
    public int currentPage;
    public int totalPage;
    public T content;
}
