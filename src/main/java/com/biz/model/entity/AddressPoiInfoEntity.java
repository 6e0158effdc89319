/*
 * Groups a list of Baidu map PoiInfo results with the province, city and district names they
 * belong to.
 */
package com.biz.model.entity;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class AddressPoiInfoEntity {
    public String province;
    public String city;
    public String district;
    public List<PoiInfo> poiInfoList;

    public AddressPoiInfoEntity(String province, String city, String district, List<PoiInfo> poiInfoList) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.poiInfoList = poiInfoList;
    }

    /**
     * Leaves province, city and district null; only the POI list is set.
     */
    public AddressPoiInfoEntity(List<PoiInfo> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }
}
