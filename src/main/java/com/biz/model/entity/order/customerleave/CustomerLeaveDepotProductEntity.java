/*
 * Response holder that pairs a list of depots with a list of products. Each list stays null until
 * it is filled.
 */
package com.biz.model.entity.order.customerleave;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.product.ProductEntity;

import java.util.ArrayList;

/**
 * 留仓商品可提货仓库集合
 */
public class CustomerLeaveDepotProductEntity {
    public ArrayList<DepotEntity> depotRespVos;
    public ArrayList<ProductEntity> productRespVos;
}
