/*
 * Describes one order button by an action key and a display title; the ACTION_ constants give the
 * action values that can be matched against action.
 */
package com.biz.model.entity.order;

/**
 * des : 订单主按钮
 */
public class OrderButtonEntity {
    public static final String ACTION_AGAIN_BUY="again_buy";
    public static final String ACTION_CANCEL="cancel";
    public static final String ACTION_GO_COMMENTS="go_comments";
    public static final String ACTION_GO_PAYMENT="go_payment";
    public static final String ACTION_LOOK_EVALUTION="look_evalution";
    public static final String ACTION_APPLY_RETURNS="apply_returns";
    public static final String ACTION_LOOKUP_RETURN="lookup_return";
    public static final String ACTION_CONFORM_DELIVERY="conform_delivery";
    public static final String ACTION_DELETE_ORDER="delete_order";


    /**
     * Match with equals against the ACTION_ constants, since this is a plain String; a value not
     * listed matches none of them.
     */
    public String action;//again_buy:立即购买,cancel:取消订单,go_comments:去评价
    public String title;//按钮标题，如：再次购买

}
