/*
 * Plain response holding a tip string and a list of IntegralConsumeEntity products.
 */
package com.biz.model.entity;

import java.util.List;

public class IntegralConsumeResp {

    public String tip;
    public List<IntegralConsumeEntity> products;
}
