/*
 * Plain data for the month's savings chart: member details, a date range, money totals held as
 * long values, and a list of named discounts.
 */
package com.biz.model.entity;

import java.util.List;

/**
 * 享受本月折扣数据图表数据
 */
public class MemberSaveMoneyChartEntity {

    public String expireflag; //是否 存在即将过期
    public String expireTip; //过期部分提示
    public String memberId;
    public String memberType;
    public String portraitUrl;
    public String nickName;
    public String startDate;
    public String endDate;
    public boolean flag;
    public String ruleUrl;
    public String usageDays;  //享受本月使用天数
    public int expDays;//剩余天数

    public long moneySum;  //本月折扣总数
    public long sumDiscounts; //  折扣金额
    public long sumDiscountsAll;
    public long difference; //  差额

    public List<MemberSaveItemEntity> discounts;

    /**
     * This is a non-static inner class, so Java code that constructs it needs an enclosing
     * MemberSaveMoneyChartEntity instance.
     */
    public class MemberSaveItemEntity {
        public float discount;
        public String discountName;
    }
}
