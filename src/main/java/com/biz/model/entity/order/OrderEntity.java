package com.biz.model.entity.order;

import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * des : 订单详情
 */
public class OrderEntity {
    public static final String ORDER_TYPE_FLASH="flash";//闪购订单
    public static final String ORDER_TYPE_SCAN="scan";//到店订单
    public String orderType;//订单类型: flash / scan


    /**订单状态**/
    //待支付=WAIT_PAY,待打包=WAIT_PICKING,待发货=WAIT_SEND,待收货=WAIT_RECEIVE,
    // 待评价=WAIT_EVALUATION,已取消=CANCELED,订单关闭=CLOSE,完成=FINISHED,售后中=AFTER_SALE,售后完成=FINISHED_AFTER_SALE
    public static final String STATUS_WAIT_PAY="WAIT_PAY";
    public static final String STATUS_WAIT_PICKING="WAIT_PICKING";
    public static final String STATUS_PICKING="PICKING";
    public static final String STATUS_WAIT_SEND="WAIT_SEND";
    public static final String STATUS_WAIT_DELIVERY="WAIT_DELIVERY";
    public static final String STATUS_WAIT_RECEIVE="WAIT_RECEIVE";
    public static final String STATUS_WAIT_EVALUATION="WAIT_EVALUATION";
    public static final String STATUS_CANCELED="CANCELED";
    public static final String STATUS_ORDER_CLOSED="CLOSE";
    public static final String STATUS_ORDER_FINISHED="FINISHED";
    public static final String STATUS_AFTER_SALE="AFTER_SALE";
    public static final String STATUS_FINISHED_AFTER_SALE="FINISHED_AFTER_SALE";

    public String    deliverType;// string N 配送方式: 自营=STORE_TRANSPORT(枚举STORE_TRANSPORT),第三方物流=THRID_TRANSPORT(枚举THRID_TRANSPORT)
    public long deliveryFee;// 订单运费
    public String     depotCode;// string N 门店编码
    public double depotLat;  //门店纬度
    public double depotLon;  // 门店经度
    public String depotName; //门店名称
    public long discountCouponMoneyTotal;//优惠券减免金额
    public long discountIntegralConsume;// 积分消耗
    public long discountPromotionMoneyTotal; //活动减免金额
    public String     discountTitle;// string N 优惠描述
    public long endPayTime;//long N 到期支付时间戳
    public long        packingFee;//打包费用
    public long        payableAmount;//应支付金额
    /*支付方式 线上或线下 (线上为使用所有线上支付，包括微信支付宝银联  线下为POS刷卡支付)*/
    public String payWayOnlineOrOffline;
    /*支付方式*/
    public List<OrderPaymentEntity> orderPaymentVos;
    public String     phoneNoB;
    public int        quantity;//int N 商品总数量
    public String     secretNo;//string N 虚拟手机隐私保护号码
    public String     state;//string N 订单状态
    public String     stateStr;// string N 订单状态中文
    public String     subsId;// string N 支付单号
    public List<OrderButtonEntity> displayedButtons;// 前两个按钮
    public List<OrderButtonEntity> moreDisplayedButtons;// 更多的前两个按钮 如果长度大于2那么显示更多按钮
    public List<OrderButtonEntity> moreOrderButtons;// 更多按钮
    public List<OrderButtonEntity> orderButtons;// 按钮集合

    public ArrayList<LockEntity> intelligentLockRespVoList; // 智能柜密码
    /** 后台创建订单的时间 */
    public long createOrderTime;
    //关闭原因,null,不是取消订单
    public String closeCause;

    //延时赔付信息
    public DelayCompensateEntiy slowWillCompensate;


    public String nowStateStr;
    public String nowState;
    // 支付方式
    public String paymentWay;
    //当前订单状态
    //    WAIT_PAY(待付款),WAIT_SEND(待发货),WAIT_RECEIVE(待收货),FINISHED(已完成),CANCELED(已取消)

    public int productQuantity;
    //商品数量

    //商品支付金额
    public long orderProductPriceTotal;

    //订单总金额
    public long orderAmount;

    //收货地址
    public AddressEntity consignee;

    /**
     * 当前订单配送类型:
     * 配送时间:{deliveryTime:配送时间}
     * THRID_TRANSPORT(第三方配送), STORE_TRANSPORT(自营配送), FIRST(第三方配送,自营配送), SECOND(第三方配送,自营配送)
     * eg:
     * ----自营配送
     * 配送时间-自营配送
     *
     * ----第三方配送
     * 配送时间-第三方配送
     */
    public String deliveryTypeLabel;

    //配送的相关信息<对象>
    public OrderDeliveryEntity delivery;

    //优惠券名称
    public String couponName;

    //订单编号
    public String orderCode;

    //商品子项(商品清单)
    public ArrayList<CartItemEntity> orderItems;

    //配送商品子项
    public ArrayList<CartItemEntity> productItems;

    //用户备注
    public String userRemark;

    /** true 秒杀订单 */
    public boolean seckillOrder;

    /** 用户的标识*/
    public String guestOrderCode;

    //售后的标识，
    public String returnCode;
}
