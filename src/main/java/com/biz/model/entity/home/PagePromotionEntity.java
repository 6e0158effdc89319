/*
 * One page promotion: a banner advertisement, its ratio string and its products.
 */
package com.biz.model.entity.home;

import com.biz.model.entity.product.ProductEntity;

import java.util.List;

public class PagePromotionEntity {
    public List<ProductEntity> productListRestVos;
    public AdvertiseEntity banner;
    public String  ratio;
}
