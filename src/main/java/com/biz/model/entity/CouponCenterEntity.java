/*
 * Pairs a coupon category code and name with its first page of coupons.
 */
package com.biz.model.entity;

import java.util.ArrayList;

public class CouponCenterEntity {

    public String categoryCode;
    public String categoryName;
    public PageDataEntity<ArrayList<CouponEntity>> firstList;


}
