package com.biz.model.entity.order;

import java.util.List;

public class OrderCommentOverallEntity {
    public OrderCommentOverallEntity() {}
    public OrderCommentOverallEntity(String content, List<String> evaluationLabels, String orderCode, int score) {
        this.content=content;
        this.evaluationLabels=evaluationLabels;
        this.orderCode=orderCode;
        this.score=score;
    }

    // 匿名方式
    public String anonymousType;//NAMED,ANONYMOUS
    public Long calibrationTime;//校准时间
    public String content;//string	N	评价内容
    public List<String> evaluationLabels;// array[String]	N	评价标签'
    // 评价类型 预留字段
    public String evaluationType;//string	N	评价类型:(预留字段)PRODUCT_EVALUATION=商品评价,SALES_EVALUATION=配送员评价,OTHER=其他;
    public String orderCode;//订单编号
    // 满意度
    public String satisfactionType;//string	N	满意方式:NOT_SATISFIED=不满意,SATISFACTORY=满意,NORMAL=普通',
    public int score;//满意度
}
