/*
 * A plain holder for a region or store: its id, name, address and depotCode.
 */
package com.biz.model.entity;

/**
 * 省市区及其门店（积分商城选门店）
 */
public class RegionEntity {
    public String id;
    public String name;
    public String address;
    public String depotCode;
}
