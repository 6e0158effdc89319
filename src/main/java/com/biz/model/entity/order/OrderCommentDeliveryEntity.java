/*
 * Holds a delivery evaluation plus the courier's icon, name, code and phone. The only constructor
 * requires the score and content and leaves every other field at its default.
 */
package com.biz.model.entity.order;

import java.util.List;

/**
 * des : 配送评价
 */
public class OrderCommentDeliveryEntity {
    public OrderCommentDeliveryEntity(int score, String content) {
        this.score=score;
        this.content=content;
    }

    // 匿名方式:NAMED=实名,ANONYMOUS=匿名
    public String anonymousType;
    //校准时间
    public Long calibrationTime;
    public String content;
    public List<String> evaluationLabels;
    public String orderCode;
    public String receiveTime;
    // 满意方式:NOT_SATISFIED=不满意,SATISFACTORY=满意,NORMAL=普通
    public String satisfactionType;
    public int score;

    /** 送货人 */
    public String shipIcon;
    public String shipMan;
    public String shipManCode;
    public String shipMobile;
}
