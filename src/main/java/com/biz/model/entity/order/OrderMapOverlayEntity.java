/*
 * Bundles two pieces of text with a Baidu map LatLng for one map overlay; the constructor sets all
 * three.
 */
package com.biz.model.entity.order;

import com.baidu.mapapi.model.LatLng;

/**
 * des : 显示在地图上百度定位实体类
 *
 */
public class OrderMapOverlayEntity {

    public CharSequence upCharSequence;
    public CharSequence downCharSequence;
    public LatLng mLatLng;

    public OrderMapOverlayEntity(CharSequence upCharSequence, CharSequence downCharSequence, LatLng mLatLng) {
        this.upCharSequence = upCharSequence;
        this.downCharSequence = downCharSequence;
        this.mLatLng = mLatLng;
    }
}
