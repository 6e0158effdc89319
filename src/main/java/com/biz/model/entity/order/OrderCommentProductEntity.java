/*
 * Plain holder for one product's evaluation: text, image links, score, product code, name and
 * logo, and the server-defined flag isProductEvaluation.
 */
package com.biz.model.entity.order;

import java.util.List;

/**
 * des : 商品评价
 */
public class OrderCommentProductEntity {
    public String content;
    public List<String> images;
    // 商品评价类型数据,非商品评价评价isProductEvaluation时为false,
    // 商品未评论时isProductEvaluation为true,商品已评论isProductEvaluation为false
    // (这个字段为服务器特殊逻辑)
    public boolean isProductEvaluation;
    public String orderCode;
    public String proLogo;
    public String proName;
    public String productCode;
    public int score;

}
