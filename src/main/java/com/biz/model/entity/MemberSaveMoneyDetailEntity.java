/*
 * Holds one savings detail row: order or coupon identifiers, the discount amount, a discount
 * breakdown that reuses the chart's item type, and the products involved.
 */
package com.biz.model.entity;

import java.util.List;

public class MemberSaveMoneyDetailEntity {

    /**
     * String codes for a product row and a coupon row.
     */
    public final static String TYPE_PRODUCT = "1";
    public final static String TYPE_COUPON = "2";

    public String couponName;
    public String orderCode;
    public String orderDate;
    public String dateType;
    public int itemSize;
    public String memberId;
    public String couponNum;
    public String couponCode;

    public float sumDiscounts; //优惠金额
    public List<MemberSaveMoneyChartEntity.MemberSaveItemEntity> discounts;
    public List<MemberSaveMoneyProductEntity> items;

    public class MemberSaveMoneyProductEntity {
        public String productCode;
        public String productName;
        public String logo;
    }
}
