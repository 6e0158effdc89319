/*
 * Plain, non-Parcelable points-center data. It holds the member's point balance and message, an
 * estimated deduction, a strategy link, one rule record and a list of lottery entries.
 */
package com.biz.model.entity;

import java.util.List;

public class IntegralCenterEntity {

    public MemberIntegralRuleEntity memberIntegralRuleVo;
    /**
     * Boxed numbers here and in the nested classes stay null when a value is absent, so unboxing
     * them needs a null check.
     */
    public Integer point;
    public String pointTermMsg;
    public Integer estimateDeductAmount;
    public String strategyUrl;
    public List<LotteryBaseEntity> lotteryBaseVos;

    public static class MemberIntegralRuleEntity {

        public Integer id;
        public String integralRuleType;
        public String ruleName;
        public String ruleDesc;
        public String url;
        public Integer integral;
        public Integer dailyUpperLimit;
        public Boolean isOpen;
        public String effTime;
        public String expTime;
        public String createTimestamp;
        public String updateTimestamp;
    }

    /**
     * Lottery settings; start, end and the list fields are kept as given, with no parsing in this
     * class.
     */
    public static class LotteryBaseEntity {

        public String lotteryId;
        public String name;
        public Integer totalFree;
        public Integer initFree;
        public String pic;
        public String tp;
        public String start;
        public String end;
        public Integer cost;
        public String lotteryUrl;
        public Boolean levelLimited;
        public Boolean tagLimited;
        public Boolean frequenceyLimited;
        public Integer days;
        public List<String> chnlsDesc;
        public List<String> rules;
        public List<Integer> lvl;
        public List<String> chnls;
    }
}
