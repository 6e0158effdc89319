/*
 * Pairs one product with its list of product types, with no Parcel support.
 */
package com.biz.model.entity.product;

import java.util.ArrayList;

public class ProductAndProductTypeEntity {
    // 商品字段
    public ProductEntity productEntity;
    // 商品分类字段
    public ArrayList<ProductTypeEntity> productTypeEntity;
}
