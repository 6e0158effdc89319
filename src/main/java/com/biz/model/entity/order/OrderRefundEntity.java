/*
 * Holds a return order's state, review state, amounts, times, items, store contact, and the user's
 * and express descriptions and images. getRefundStatus maps returnState to a display label by
 * checking it against the RETURN_STATUS_ constants one after another.
 */
package com.biz.model.entity.order;

import com.biz.model.entity.cart.CartItemEntity;

import java.util.ArrayList;

public class OrderRefundEntity {
    //退货单状态  待用户发货=WAIT_RETURN, 待商家审核=AUDITING, 待商家收货=WAIT_RECEIVE, 待退款=WAIT_REFUND, 已退款=REFUNDED, 售后完成=FINISHED
    //拒绝=DISAGREE  取消退货单 CANCELED
    public static final String RETURN_STATUS_REFUNDED = "REFUNDED";
    public static final String RETURN_STATUS_FINISHED = "FINISHED";
    public static final String RETURN_STATUS_CANCELED = "CANCELED";
    public static final String RETURN_STATUS_WAIT_REFUND = "WAIT_REFUND";
    public static final String RETURN_STATUS_RETURNING = "RETURNING";
    public static final String RETURN_STATUS_AUDITING = "AUDITING";
    public static final String RETURN_STATUS_DISAGREE = "DISAGREE";

    //unaudited=未审核,agree=通过,disagree=驳回
    public static final String STATUS_UNAUDITED = "UNAUDITED";
    public static final String STATUS_AGREE = "AGREE";
    /**
     * Has the same value, DISAGREE, as RETURN_STATUS_DISAGREE, so the string alone does not show
     * whether it came from returnState or auditState.
     */
    public static final String STATUS_DISAGREE = "DISAGREE";

    /**
     * 售后单  状态
     */
    public String getRefundStatus() {

        // Calling equals on the constant means a null returnState matches nothing and reaches the
        // empty-string return without throwing. For example, WAIT_REFUND fails the first three
        // checks and returns 待退款.
        if (RETURN_STATUS_AUDITING.equals(returnState)) {
            return "审核中";
        } else if (RETURN_STATUS_DISAGREE.equals(returnState)) {
            return "审核未通过";
        } else if (RETURN_STATUS_RETURNING.equals(returnState)) {
            return "已审核";
        } else if (RETURN_STATUS_WAIT_REFUND.equals(returnState)) {
            return "待退款";
        } else if (RETURN_STATUS_REFUNDED.equals(returnState)) {
            return "已退款";
        } else if (RETURN_STATUS_FINISHED.equals(returnState)) {
            return "退货完成";
        } else if (RETURN_STATUS_CANCELED.equals(returnState)) {
            return "已取消";
        }

        // Any state not listed, such as WAIT_RETURN from the list above, also yields an empty
        // string.
        return "";
    }

    //返回订单编码
    public String orderCode;
    //退货单编码
    public String refundCode;
    //是否可以配送
    public boolean deliveryState;
    //退货数量
    public int quantity;
    //退货类型
    public String returnType;
    //售后单状态
    public String returnState;

    //商品清单
    public ArrayList<CartItemEntity> items;

    //电话
    public String depotTelephone;

    //地址
    public String depotAddress;

    //第三方单号
    public String expressNumber;

    //第三方
    public String expressName;

    //审核状态
    public String auditState;

    //申请时间
    public long applyTimestamp;

    //同意时间
    public long auditTimestamp;

    //退款金额
    public long returnAmount;

    public String expressUserDescription;

    public ArrayList<String> expressUserImages;

    public String returnUserDescription;

    public ArrayList<String> returnUserImages;

    public String depotName;

    public String depotConsignee;   //联系人

    public String depotZipCode;     //邮编

    public String expressServiceDescription;    //商家备注

    public ArrayList<OrderRefundProgressEntity> returnOrderProgress;
}
