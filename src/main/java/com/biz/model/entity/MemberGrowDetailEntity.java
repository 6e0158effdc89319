/*
 * Holds a member's growth-value history as two lists of records, and lets each record work out a
 * month header for a grouped list. The first call to getHeaderId finds headId still 0, so it
 * parses createTimestamp as yyyy-MM-dd and stores a yyyyMM number in headId and a label in
 * headString. getHeadString therefore returns null until getHeaderId has run once with a readable
 * timestamp.
 */
package com.biz.model.entity;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import com.biz.util.NumberUtil;

/**
 * 成长值详情
 */
public class MemberGrowDetailEntity {

    public String id;
    public String createTimestamp;
    public String updateTimestamp;
    public List<MemberGrowItemEntity> resultSix;
    public List<MemberGrowItemEntity> resultSixBefore;

    public static class MemberGrowItemEntity {

        public String id;
        public String createTimestamp;
        public String updateTimestamp;
        public String memberId;
        public String growRecordStatus;  // GAINS_EFFECTIVE：成长值已生效；GAINS_INVALID：成长值已失效；GAINS_NOT_WORK：成长值未生效；COMMENTS：用户评论；
        public String growChangeTime;  //   格式： 20180906
        public String growChangeSource; //        描述
        public int growChange;//       成长值变更
        public int growBefore; //        之前的积分
        public int growAfter;  //        之后的积分

        public String memberLevelBefore; //       VIP_MEMBER:雪碧用户；MINI_VIP_MEMBER：迷你卡用户；GENERAL_MEMBER：普通用户；
        public String memberLevelAfter;  //       UltimateID	极致用户  GeneralID	优享用户   CommonID	悦享用户   SquareID	福享用户  AdjustedID	专享用户
        public String orderNum;  //        订单号
        public String phoneNum;  //        手机号
        public String growValid;   //         有效成长值 >0,点赞评论奖励和失效可能 < 0
        public int growSurplus;  //      剩余成长值
        public int growChangeMonthSum; //   月成长值变更汇总
        public String growChangeMonth; //   月份 格式：201811
        public String recordForApp;  //     "由于用户参与好评活动，赠送99点亲友享成长值。"

        // 为了分段展示所添加数据字段
        private String headString;
        private long headId; // 分段标识符，自定义

        /**
         * Calendar.MONTH counts from 0, so 1 is added before padding; September 2018 becomes
         * "2018" + "09", and that string is read as the int 201809.
         */
        private int getNowMonth() {
            Calendar calendar = Calendar.getInstance();
            String year = toDayString(calendar.get(Calendar.YEAR));
            String month = toDayString(calendar.get(Calendar.MONTH) + 1);
            return NumberUtil.toInt(year + month);
        }

        /**
         * 设置日期索引 格式：201812
         */
        private void setDayIndex(String timeString) {
            Calendar calendar = Calendar.getInstance();
            // The pattern reads only a leading yyyy-MM-dd part of timeString.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // A string that does not parse throws ParseException, which is printed and leaves
                // headString and headId unchanged, so headId stays 0.
                calendar.setTime(format.parse(timeString));
                String year = toDayString(calendar.get(Calendar.YEAR));
                String month = toDayString(calendar.get(Calendar.MONTH) + 1);
                int intTime = NumberUtil.toInt(year + month);

                // A record from the current month is labelled "本月"; any other month gets
                // "yyyy-MM", e.g. "2018-09-06" gives "2018-09".
                headString = intTime == getNowMonth() ? "本月" : (calendar.get(calendar.YEAR) + "-" + toDayString(calendar.get(Calendar.MONTH) + 1));
                // The same yyyyMM number (e.g. 201809) is used as the section id, so records from
                // one month share one id.
                headId = intTime;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * 将传进来的数字补零为两位字符串
         */
        public static String toDayString(final int day) {
            // Pads only single digits: 5 gives "05", while 12 stays "12".
            return (day < 10 ? "0" : "") + day;
        }

        /**
         * 获取头数据
         */
        public String getHeadString() {
            return headString;
        }

        /**
         * 获取头数据Id
         */
        public long getHeaderId() {
            // A value of 0 means not yet computed, so after a failed parse each call parses
            // createTimestamp again.
            if (headId > 0) {
                return headId;
            }
            setDayIndex(createTimestamp);
            return headId;
        }
    }
}
