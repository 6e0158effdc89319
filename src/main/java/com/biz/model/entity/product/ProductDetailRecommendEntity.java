/*
 * Holds two product lists whose getters replace a null field with an empty list, so callers can
 * iterate without null checks.
 */
package com.biz.model.entity.product;

import com.biz.util.ListUtils;

import java.util.List;

public class ProductDetailRecommendEntity {
    public List<ProductEntity> relevanceRec;
    public List<ProductEntity> userRec;

    /**
     * 获取关联推荐
     */
    public List<ProductEntity> getRelevanceRec() {
        if (relevanceRec == null) {
            // The new list is stored back in the field, so later calls return this same instance.
            relevanceRec = ListUtils.newArrayList();
        }
        return relevanceRec;
    }

    /**
     * 获取用户推荐
     */
    public List<ProductEntity> getUserRec() {
        if (userRec == null) {
            userRec = ListUtils.newArrayList();
        }
        return userRec;
    }
}
