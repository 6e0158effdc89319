/*
 * Holds delivery and seckill records in two public fields, null until set.
 */
package com.biz.model.entity.home;

public class HomeOtherEntity {
    //门店配送
     public HomeDeliveryEntity programOrderVo;
     //秒杀
     public HomeSecKillEntity seckillPromotionVo;
}
