/*
 * Summarizes a product's reviews with per-category counts plus one page of review items in
 * evaluations; it has no logic and no Parcel support.
 */
package com.biz.model.entity.product;

import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.home.ProductCommentItemEntity;

import java.util.ArrayList;

public class ProductCommentEntity {
    public int totalCount;
    public int reputablyCount;
    public int normalCount;
    public int negativeCount;
    public int hidEreputablyCount;
    public int imageCount;
    public PageDataEntity<ArrayList<ProductCommentItemEntity>> evaluations;
}
