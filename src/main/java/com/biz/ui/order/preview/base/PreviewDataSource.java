/*
 * Declares the state an order-preview screen reads and updates: coupon and promotion lists with
 * one current choice of each, the franchiser, gift lists, a promotion tip, a type code and cart
 * items offered at a raised price. Both lists and single choices are exposed, so callers can show
 * the options and record a pick.
 */
package com.biz.ui.order.preview.base;

import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;

import java.util.ArrayList;

public interface PreviewDataSource {
    ArrayList<PreviewCouponEntity> getCoupons();

    PreviewCouponEntity getCoupon();

    ArrayList<PreviewPromotionEntity> getPromotions();

    PreviewPromotionEntity getPromotion();

    void setCoupon(PreviewCouponEntity coupon);

    String getProductsPresentType();

    FranchiserEntity getFranchiser();

    void setFranchiser(FranchiserEntity franchiser);

    String getPromotionTip();

    int getTypeCode();

    /**
     * Raised-price items come as two lists: the optional ones offered to the user and the ones
     * selected.
     */
    ArrayList<CartItemEntity> getSelectedRaisePriceProducts();

    void setPromotion(PreviewPromotionEntity promotion);

    ArrayList<CartItemEntity> getOptionalRaisePriceProducts();

    ArrayList<ShopPreviewGiftsProductEntity> getGifts();

    void setGifts(ArrayList<ShopPreviewGiftsProductEntity> gifts);

    void setSelectedRaisePriceProducts(ArrayList<CartItemEntity> raisePriceProducts);
    ArrayList<ShopPreviewGiftsProductEntity> getGiftProducts();
}
