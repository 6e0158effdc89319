/*
 * Pairs an order code with the promotion returned when receipt of that order is confirmed.
 */
package com.biz.model.entity.order;

import com.biz.model.entity.sign.SignPromotionEntity;

/**
 * des : 订单确认收货时获取到的详细信息
 */
public class ConformDeliveryEntity {
    public String orderCode;
    public SignPromotionEntity luckyOrderPromotionRspVo;
}
