/*
 * Wraps a single list of CouponEntity objects, with no logic of its own.
 */
package com.biz.model.entity.product;

import com.biz.model.entity.CouponEntity;

import java.util.ArrayList;

public class ProductDetailCouponPreviewEntity {
    public ArrayList<CouponEntity> couponRespVos;
}
