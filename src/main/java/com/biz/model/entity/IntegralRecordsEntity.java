/*
 * Pairs the available points with the list of point-change records.
 */
package com.biz.model.entity;

import java.util.List;

public class IntegralRecordsEntity {
    //可用积分
    public int availableIntegral;
    //积分记录
    public List<IntegralDetailEntity> memberIntegralChangeVoList;
}
