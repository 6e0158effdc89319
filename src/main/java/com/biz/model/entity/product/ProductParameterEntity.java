/*
 * One product parameter, held as a plain name and value pair.
 */
package com.biz.model.entity.product;

/**
 * 商品参数（名称、值）
 */
public class ProductParameterEntity {
    public String name;
    public String value;
}
