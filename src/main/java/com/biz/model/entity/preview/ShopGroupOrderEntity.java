/*
 * Holds one outlet's part of an order preview: the store, its cart items, coupons, promotions,
 * raise-price and complimentary-gift lists, delivery data, stock model and tip texts. There are
 * only public fields and no logic, so every reader and writer works on the fields directly.
 * Several values come in pairs, an offered list plus a current choice: optionalPromotions and
 * promotion, the raise-price lists, the gift lists, and optionalDeliverys and deliveryRespVo.
 * Nothing in this class keeps a pair consistent.
 */
package com.biz.model.entity.preview;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;

import java.util.ArrayList;

/**
 * 网点订单
 */
public class ShopGroupOrderEntity {

    //门店
    public DepotEntity depotRespVo;
    //商品列表
    public ArrayList<CartItemEntity> items;
    //网点订单优惠券
    public PreviewCouponEntity coupon;

    /**
     * This list sits beside the single coupon field. Nothing here ties the two together.
     */
    public ArrayList<PreviewCouponEntity> coupons;

    //全部网点下促销可使用的 促销
    public ArrayList<PreviewPromotionEntity> optionalPromotions;
    //当前促销
    public PreviewPromotionEntity promotion;
    //商品目前的总数量
    public int quantity;
    //商品在售价的总金额
    public long productsAmount;
    //经销商
    public FranchiserEntity franchiser;
    //优先配送
    public PriorityDeliveryEntity memberTypeDeliveryVo;
    //加价换购
    public ArrayList<CartItemEntity> optionalRaisePriceProducts;
    /**
     * This list is paired by name with optionalRaisePriceProducts. This class does not check that
     * the selected items appear in the optional list.
     */
    public ArrayList<CartItemEntity> selectRaisePriceProducts;
    //满赠
    public ArrayList<ShopPreviewGiftsProductEntity> optionalComplimentaryGifts;
    /**
     * This list is paired by name with optionalComplimentaryGifts. No check here limits it to
     * entries from that list.
     */
    public ArrayList<ShopPreviewGiftsProductEntity> selectedComplimentaryGifts;
    //配送方式和费用
    public PreviewShopOptionalDeliveryEntity deliveryRespVo;
    /**
     * deliveryRespVo holds one delivery entry and this list holds several of the same type. Both
     * are plain references with nothing linking them.
     */
    public ArrayList<PreviewShopOptionalDeliveryEntity> optionalDeliverys;
    //配送服务提醒.每个网点不一样
    public String depotServiceTitle;
    //产品是否是大规格或者不符合条件(过期，不在可售时间)，可选配送里面(客户类型, 收货时间都需要满足)。
    // 1(最高)，所有的配送方式都不可用。2，部分配送方式可用/受限(近效期)。0(最低)，不受限制。
    public String stockModel;
    //是否可用配送。EXPRESS(第三方配送)STORE_SELF(店配)STORE_PICK(自提)， null/""无可用配送方式
    public String productsPresentType;
    //店铺达起送，达包邮促销描述
    public String promotionTip;
}
