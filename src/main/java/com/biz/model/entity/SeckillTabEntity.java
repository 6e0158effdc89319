/*
 * Data holder for one flash-sale tab: its time points, status and remaining times, with getters
 * that expose the status description as the tab name and the start time point as its time.
 */
package com.biz.model.entity;

/**
 * 秒杀清单集合
 */
public class SeckillTabEntity {
    public long id;
    public String name;
    public String startTimePoint;
    public String endTimePoint;
    public String shortTag;
    public boolean checkStatus;
    /**
     * 清单tab 状态   FREEZE冻结   START启动   PUTAWAY可以上架  UNDERCARRIAGE可以下架
     */
    public String promotionStatus;
    public String promotionType;
    public String description;
    public String promotionDate;
    public long promotionStartTime;
    public long promotionEndTime;
    public String promotionStatusDesc;
    public String tag;
    /**
     * 距离开始时间的毫秒数
     */
    public long leftStartTimeMillisecond;
    /**
     * 距离结束时间的毫秒数
     */
    public long leftEndTimeMillisecond;
    public long nextPromotionTimeDistance;

    // 首次读取时换算成绝对时间戳并缓存
    private long nextPromotionTimeDistanceTs = -1;
    /**
     * The first call adds the current clock to the relative distance and caches the sum, so later
     * calls return the same absolute time; a sum below zero is not cached and is recomputed on
     * each call.
     */
    public long getNextPromotionTimeDistance(){
        if(nextPromotionTimeDistanceTs >= 0){
            return nextPromotionTimeDistanceTs;
        }
        nextPromotionTimeDistanceTs = System.currentTimeMillis() + nextPromotionTimeDistance;
        return nextPromotionTimeDistanceTs;
    }

    public String getTabName() {
        return promotionStatusDesc;
    }

    public String getTime() {
        return startTimePoint;
    }
}
