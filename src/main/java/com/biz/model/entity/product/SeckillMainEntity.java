/*
 * Groups a list of promotion tabs with a list of promotion products.
 */
package com.biz.model.entity.product;

import com.biz.model.entity.SeckillTabEntity;

import java.util.List;

public class SeckillMainEntity {
    public List<SeckillTabEntity> promotionTabVos;
    public List<ProductEntity> promotionProducts;
}
