/*
 * Holds the result of creating an order from a preview. It carries the consignee, the order codes,
 * the remark, payment ways and expiry, the amounts, the store and flag sub-orders, and the wallet
 * flag, all as plain public fields.
 */
package com.biz.model.entity.preview;

import com.biz.model.entity.AddressEntity;

import java.util.ArrayList;

public class ShopPreviewCreateOrderEntity {
    //地址
    public AddressEntity consignee;
    // 运单号
    public String orderCode;
    // 订单号
    public String orderSummaryCode;
    //用户备注
    public String userRemark;
    //可选的支付方式
    public ArrayList<String> supportPaymentWays;
    /**
     * This is a second list of payment-way strings, separate from supportPaymentWays. This class
     * does not relate the two.
     */
    public ArrayList<String> paymentWayList;
    //付款过期时间。单位毫秒
    public long expireTime;
    //支付总金额
    public long payableTotalAmount;
    //不检查物流(false),符合条件需要检查物流(true)
    public boolean composeFlag;
    /**
     * These amounts are long values. This class does no arithmetic on them and does not check them
     * against payableTotalAmount.
     */
    public long walletPayAmount;
    public long deliveryMoney;
    public long otherPayAmount;
    public PreviewOrderEntity storeOrder;
    public PreviewOrderEntity flagOrder;
    /**
     * Whether the wallet is used is read from the status field of this nested object, which is
     * null when it is absent.
     */
    public ShopPreviewCreateOrderWalletEntity balanceRespVo;
    //支付方式
    public String paymentWay;
    //订单订单方式STORE门店配送EXPRESS快递PICKUP自提
    public String orderType;
    //提示语
    public String deliveTimeTitle;
}
