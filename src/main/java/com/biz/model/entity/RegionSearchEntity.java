package com.biz.model.entity;

/**
 * 省市区（新建地址选城市）
 */
public class RegionSearchEntity {
    public String id;
    public String baiduName;
}
