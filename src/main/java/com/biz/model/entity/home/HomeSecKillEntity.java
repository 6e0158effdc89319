/*
 * Seckill status, description and time, all kept as plain strings.
 */
package com.biz.model.entity.home;

public class HomeSecKillEntity {
    //秒杀状态
    public String seckillStatus;
     //秒杀内容
     public String seckillStatusDesc;
     //秒杀时间
     public String promotionTime;
}
