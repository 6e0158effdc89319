/*
 * Turns one points-change record into a list row grouped by month. getHeaderId derives a six-digit
 * year-and-month number from changeTimestamp, caches it in headId and fills headString with either
 * "本月" for the current month or a "year-month" label. getHeadString returns a value only after
 * getHeaderId has run, so callers must ask for the header id first. The other getters supply the
 * sign prefix, title and time for the row.
 */
package com.biz.model.entity;


import java.util.Calendar;
import java.util.Date;
import com.biz.util.NumberUtil;

public class IntegralDetailEntity {

    private String headString;
    private long headId;
    //变更时间
    public Long changeTimestamp;
    //变更类型
    public String typeName;
    //消耗积分
    public int consumeIntegralSum;
    //增长积分
    public int gainIntegralSum;
    //变更积分
    public int changeIntegral;

    /**
     * Concatenates the year with the zero-padded month and parses the result, so month 3 of a year
     * gives that year followed by "03" as one number. The time is in milliseconds, as Date takes
     * it.
     */
    private void setDayIndex(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int month = NumberUtil.toInt(toDayString(calendar.get(Calendar.YEAR))
                + "" + toDayString(calendar.get(Calendar.MONTH)+1));
        // The record's month is compared with the same format built from the device clock, so a
        // match means the record falls in the calendar month now current.
        headString = month == getNowMonth() ? "本月" : calendar.get(Calendar.YEAR) +
                "-" + toDayString(calendar.get(Calendar.MONTH) + 1);
        headId = month;
    }

    private int getNowMonth(){
        Calendar calendar = Calendar.getInstance();
        String day = toDayString(calendar.get(Calendar.YEAR))
                + "" + toDayString(calendar.get(Calendar.MONTH) + 1);
        return NumberUtil.toInt(day);
    }


    /**
     * Left-pads values below 10 with one zero, so 7 becomes "07" and 12 stays "12". The four-digit
     * year also passes through here unchanged.
     */
    public static String toDayString(int day) {
        return (day < 10 ? "0" : "") + day;
    }

    public String getHeadString() {
        return headString;
    }

    /**
     * headId stays 0 until the first call, so a positive value means the month is already
     * computed. changeTimestamp must be non-null here because it is unboxed to long.
     */
    public long getHeaderId() {
        if (headId > 0)
            return headId;
        setDayIndex(changeTimestamp);
        return headId;
    }

    public int getIntegral() {
        return changeIntegral;
    }

    public long getTime() {
        return NumberUtil.toLong(changeTimestamp);
    }


    /**
     * Returns only the sign: 30 gives "+", -5 gives "-" and 0 gives an empty string.
     */
    public String getUnit() {
        return changeIntegral > 0 ? "+" : changeIntegral == 0 ? "" : "-";
    }


    public String getTitle() {
        return typeName == null ? "" : typeName;
    }
}
