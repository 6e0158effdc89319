/*
 * Pairs a sort or filter option's code with the name shown for it.
 */
package com.biz.model.entity;

/**
 * 排序/筛选项
 */
public class SortFilter {
    public String code;
    public String name;

    public SortFilter(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
