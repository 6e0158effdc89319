/*
 * Holds a payment reply whose payInfo string is parsed on demand into a UnionPayEntity or a
 * WeiXinPayEntity.
 */
package com.biz.model.entity.order;

import com.biz.model.entity.UnionPayEntity;
import com.biz.model.entity.WeiXinPayEntity;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class OrderPayEntity {

    public String  trxNo;
    public String  orderCode;
    public String     payInfo;
    public boolean    processSuccess;

    /**
     * Returns null when processSuccess is false or when parsing payInfo throws, because the
     * exception is caught and unionPay stays null, so callers must check for null.
     */
    public UnionPayEntity getUnionPay() {
        if (!processSuccess) return null;

        UnionPayEntity unionPay = null;
        try {
            unionPay = (UnionPayEntity) GsonUtil.fromJson2(payInfo, new TypeToken<UnionPayEntity>() {
            }.getType());
        } catch (Exception e) {
        }

        return unionPay;
    }

    /**
     * Follows the same steps as getUnionPay but parses payInfo as a WeiXinPayEntity.
     */
    public WeiXinPayEntity getWeiXinPay() {
        if (!processSuccess) return null;

        WeiXinPayEntity weiXinPay = null;
        try {
            weiXinPay = (WeiXinPayEntity) GsonUtil.fromJson2(payInfo, new TypeToken<WeiXinPayEntity>() {
            }.getType());
        } catch (Exception e) {
        }

        return weiXinPay;
    }

}
