/*
 * Describes a member's growth tasks: two blocks for profile and interest tasks, three blocks for
 * reward tasks, and string constants for task status and type. Status and type arrive as plain
 * strings, so these constants supply the exact values to match. A server value outside them
 * matches none of the constants.
 */
package com.biz.model.entity;

public class MemberTaskInfoEntity {

    /**
     * The status constants are meant to be matched against the string status fields of the task
     * blocks below.
     */
    public static final String STATUS_FINISH = "FINISH";         //已完成待领取
    public static final String STATUS_NO_FINISH = "NO_FINISH";   //未完成
    public static final String STATUS_NO_RECEIVE = "NO_RECEIVE"; //已领取

    /**
     * Type codes that name which task a value refers to: profile, interest, app, applet or
     * evaluation.
     */
    public static final String TYPE_BASE = "BASE";                         //资料任务
    public static final String TYPE_INTEREST = "INTEREST";                 //兴趣奖励
    public static final String TYPE_FINISH_APP = "FINISH_APP";             //app
    public static final String TYPE_FINISH_APPLET = "FINISH_APPLET";       //小程序
    public static final String TYPE_FINISH_EVALUATE = "FINISH_EVALUATE";   //评价


    /**
     * The base and interest fields share one block type, and the evaluate, app and applet fields
     * share the reward type.
     */
    public GrowTaskBaseEntity base;
    public GrowTaskBaseEntity interest;
    public GrowTaskRewardEntity evaluate;
    public GrowTaskRewardEntity app;
    public GrowTaskRewardEntity applet;

    public String id;
    public String createTimestamp;
    public String updateTimestamp;
    public String wordShow;

    /**
     * Profile and interest task data. Counters such as finish, growNum, total and growValid are
     * Integer and stay null when absent, so unboxing them into an int without a null check throws
     * NullPointerException.
     */
    public static class GrowTaskBaseEntity {

        public String id;
        public String createTimestamp;
        public String updateTimestamp;
        public String baseInfoStatus; // NO_RECEIVE：未领取/完成未领取/已过期  FINISH：完成已领取  NO_FINISH: 未完成
        public String baseInfoType;   // name：姓名 sex：性别,mobile：手机号,idNumber: 身份证号,email: 邮箱, address: 地址, jobType: 工作类型,consumeLimit:消费能力限制,consumeTime: 消费频次，loved: 喜爱的0个以上,baseInfoName: null,
        public String baseInfoName;
        public String memberLevel;
        public String baseRuleType;  // BASE:资料完善 INTEREST:兴趣
        public String interestRuleType;
        public String taskForAppStatus;
        public String activityBeginTime;
        public String activityEndTime;
        public String url;
        public String appUrl;
        public Object productCode; //    null  暂不用
        public Object categoryCode; //   null 暂不用
        public String finishJumpPage;  //点击马上完成跳转页面 =T: 基础资料页   =C: 我的收藏夹页   =P: 订单列表
        public Object finishJumpDetail; //  提交后跳转明细   提交问卷调查后跳转到指定页面
        /**
         * A value of 1 means the task is done and 0 means it is not, per the field's own note;
         * null is also possible.
         */
        public Integer finish;  //是否完成  0：未完成   1：完成
        public Integer growNum; //   完成后获得的成长值
        public Integer total;   // 总积分
        public Integer growValid;  //有效成长值
    }

    /**
     * Reward task data for the evaluation, app and applet tasks. As in the base block, its
     * counters are nullable Integer values that need a null check before they are unboxed.
     */
    public static class GrowTaskRewardEntity {

        public String id;
        public String createTimestamp;
        public String updateTimestamp;
        public String taskName;
        public String ruleType;                 //评价任务赠送的规则类型=EVALUATION, app端下载为DOWN_APP, 微信小程序下载为DOWN_WECHAT_APPLET
        public String memberLevel;
        public String activityBeginTime;
        public String activityEndTime;
        public String rewardTaskStatus;         //领取奖励的状态  0：未完成|1:已完成,奖励未领取
        public String taskForAppStatus;
        public Integer finish;                  //是否完成
        public Integer finishTimes;
        /**
         * rewardGrow is the amount a task grants, while receiveGrowValid is what has already been
         * collected.
         */
        public Integer rewardGrow;              //任务奖励积分
        public Integer total;                   //总享受成长值
        public Integer growValid;               // 有效
        public Integer receiveGrowValid;        //已经领取的积分
    }
}
