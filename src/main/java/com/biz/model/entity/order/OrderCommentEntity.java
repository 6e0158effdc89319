/*
 * Gathers the data for one order's evaluation: product evaluations, delivery and overall
 * evaluations each paired with a boolean flag, order and store codes, channel and an optional
 * signature promotion.
 */
package com.biz.model.entity.order;

import com.biz.model.entity.sign.SignPromotionEntity;

import java.util.ArrayList;

/**
 * isUseLock, isDeliveryEvaluation and isComprehensiveEvaluation are primitive booleans, so an
 * absent value becomes false, never null.
 */
public class OrderCommentEntity {

    /** 订单商品列表 */
    public ArrayList<OrderCommentProductEntity> productEvaluations;

    /** 配送方式(自营or快递): THRID_TRANSPORT/STORE_TRANSPORT/null */
    public String deliveryType;

    /** 是否自提:true/false/null */
    public boolean isUseLock;

    /** 订单渠道:APP/WX/null */
    public String channel;

    /** 配送评价 */
    public OrderCommentDeliveryEntity deliveryEvaluation;

    /** 是否填写配送评价 */
    public boolean isDeliveryEvaluation;

    /** 综合评价 */
    public OrderCommentComprehensive comprehensiveEvaluation;

    /** 是否填写综合评价 */
    public boolean isComprehensiveEvaluation;

    /** 订单编码*/
    public String orderCode;

    /** 门店编码*/
    public String depotCode;

    /** 签名红包限制参数，非红包为null */
    public SignPromotionEntity signaturePromotionRspVo;

}
