/*
 * Holds WeChat pay parameters read by Gson, and getPayReq copies them field by field into a new
 * open SDK PayReq.
 */
package com.biz.model.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付参数（服务器返回的 payInfo）
 */
public class WeiXinPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * The JSON key is package, which is a Java keyword, so Gson maps it onto packageValue instead.
     */
    @SerializedName("package")
    public String packageValue;
    public String sign;
    public String extData;

    public PayReq getPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        return req;
    }
}
