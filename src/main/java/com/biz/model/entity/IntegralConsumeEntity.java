/*
 * Plain product record with point-deduction values; boxed prices and counts stay null when absent,
 * while deductable defaults to false.
 */
package com.biz.model.entity;

import java.util.List;

public class IntegralConsumeEntity {

    public String code;
    public String picUrl;
    public List<String> tags;
    public String promotionId;
    public String name;
    public Long marketPrice;
    public Long memberPrice;
    public Integer deductableIntegral;
    public Long deductableAmount;
    public boolean deductable;
    public Integer deductCount;

}
