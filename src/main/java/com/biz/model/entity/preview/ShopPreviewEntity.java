/*
 * Holds the full multi-store order preview: totals, fees and their tips, the flag and store
 * sub-orders, payment ways, order-level gifts and promotions, points deduction, beer card, wallet,
 * and delay-compensation data. The four helper methods read the nested beer-card and wallet
 * objects and fall back to defaults when those objects are null. This spares callers a null check
 * on the outer object.
 */
package com.biz.model.entity.preview;

import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;

import java.util.ArrayList;

/**
 * 多门店订单预览返回结果
 */
public class ShopPreviewEntity {

    /**
     * 总优惠金额
     */
    public long discountAmount;
    /**
     * 钱包余额
     */
    public ShopPreviewWalletEntity balanceRespVo;

    /**
     * 是否显示钱包余额
     */
    public boolean walletFlag;

    // 地址(同一个地址) 如果为null,表示最新的不支持
    public AddressEntity consignee;

    /**
     * limitPrice is a plain long, and nothing in this class reads it.
     */
    public long limitPrice;

    /**
     * <pre>
     *     1.关于跨网点的免配送费文案
     *     关于跨网点的免配送费文案分为两套逻辑：
     *      1>在平台仓下单的时候，如果需要凑满免配送费，文案为：“还差 xxx 元即可免运费”，如：“还差2.00元即可免运费”。xxx的部分取值系统免运费的差价；
     *     2>在快速仓下单的时候，如果未达到快速仓下单的最小值，则文案为：“还差 xxx 元即可免费配送 yyy”，如：“还差18.00元即可免费配送”。xxx的部分取值系统免配送费差价，yyy的部分取值系统配置的快速仓总下单量最小值；
     * </pre>
     */
    public String deliveryFeeTip;

    /**
     * 包装费用提供
     */
    public boolean isPackingFeeTip;

    /**
     * 包装费提示
     */
    public String packingFeeTip;

    /**
     * deliveryFee sits beside deliveryMoney and payableTotalAmount. All three are independent
     * longs with no code relating them.
     */
    public long deliveryFee;

    /**
     * 包装费
     */
    public long packingFee;
    /**
     * 运送费
     */
    public long deliveryMoney;
    /**
     * 满免总运费
     */
    public long memberTotalAmount;
    /**
     * 总应支付的运费(包含钱包支付)
     */
    public long payableTotalAmount;
    /**
     * 是否使用会员免运费标识
     */
    public boolean useFreeSendFlag;

    // 真正的商品部分
    public ShopGroupOrderEntity flagOrder;

    //补充运费(先下单后运费)
    public ShopGroupOrderEntity storeOrder;

    /**
     * 当前支付方式
     */
    public String paymentWay;

    //支持的支付类型

    public ArrayList<String> supportPaymentWays;

    //可选择的赠品列表

    public ArrayList<ShopPreviewGiftsProductEntity> orderOptionalComplimentaryGifts;
    //已选择的赠品列表
    public ArrayList<ShopPreviewGiftsProductEntity> orderSelectedComplimentaryGifts;

    /**
     * 购赠
     */
    public String orderProductsPresentType;
    /**
     * 活动缺少的差额
     */
    public long purchaseDifference;

    /**
     * purchaseContent is a string stored beside the numeric purchaseDifference. This class does
     * not derive one from the other.
     */
    public String purchaseContent;

    /**
     * 订单的命名 - UNBUY(未支付) PAYED(已支付),
     * 先发货后支付   EXPRESS  PICKUP  STORE(已支付)
     */
    public String orderType;

    /**
     * 限时购剩余时间
     */
    public int purchaseSecond;
    
    /**
     * 推荐商品
     */
    public ArrayList<CartItemEntity> optionalPurchaseProducts;

    /**
     * 可选的订单促销赠品
     */
    public ArrayList<PreviewPromotionEntity> orderPromotionGifts;

    /**
     * 已选的订单促销赠品
     */
    public PreviewPromotionEntity orderPromotion;

    /**
     * 是否选择积分抵扣
     */
    public boolean selectIntegralConsume;

    /**
     * 积分订单支付
     */
    public ShopPreviewIntegralEntity integralConsumePromotionInfo;

    /**
     * 酒卡
     */
    public ShopPreviewBeerCardEntity beercardBalance;

	/**
     * 失效是否需要提示
     */
    public Boolean isFeeTip;

    /**
     * 慢必赔
     */
    public DelayCompensateEntiy slowWillCompensate;

    /**
     * 门店配送不可用原因
     */
    public String storeTransportDisableMsg;

    public String beerCardBalance() {
        // Returns "0" when no beer-card object came back. When the object exists but its balance
        // is null, the result is still null.
        return beercardBalance != null ? beercardBalance.balance : "0";
    }

    public String isBeerCard() {
        // Returns the status code, which can be compared with the ShopPreviewBeerCardEntity
        // STATUS_ constants. When the card is absent it returns an empty string, which matches
        // none of Y, N, U or I.
        return beercardBalance != null ? beercardBalance.status : "";
    }

    public boolean isWallet() {
        // Returns true only when the wallet object exists and its status is true. A missing wallet
        // counts as not in use.
        return balanceRespVo != null && balanceRespVo.status;
    }

    public String walletBalance() {
        // Returns the balance string as received, or "0" when the wallet object is absent. A
        // present wallet with a null balance still gives null.
        return balanceRespVo != null ? balanceRespVo.balance : "0";
    }

}
