/*
 * Plain data for a refund request: order and store identifiers, the paid amount and payment time
 * as longs, store details and the item list.
 */
package com.biz.model.entity.order;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.cart.CartItemEntity;

import java.util.ArrayList;

public class OrderApplyRefundEntity {
    public static final String TYPE_REFUND_AND_NO_RETURN="REFUND_AND_NO_RETURN";
    public static final String TYPE_REFUND_AND_SALES_RETURN="REFUND_AND_SALES_RETURN";

    public String  orderCode;//订单编码
    public String  depotCode;//门店编码
    public String  orderName;//订单名称
    /**
     * Compare this against the TYPE_ constants above rather than against literal strings.
     */
    public String  returnType;//退货类型：REFUND_AND_NO_RETURN 或 REFUND_AND_SALES_RETURN
    public long paidAmount;//实际支付金额
    public long paymentTimestamp;//付款时间
    public DepotEntity depot;//门店信息<对象>
    public ArrayList<CartItemEntity> items;//退货编码商品明细<集合>
}
