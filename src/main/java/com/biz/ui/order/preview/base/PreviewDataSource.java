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

    String getShopId();

    FranchiserEntity getFranchiser();

    void setFranchiser(FranchiserEntity franchiser);

    String getPreviewId();

    int getTypeCode();

    ArrayList<CartItemEntity> getCartItems();

    void setPromotion(PreviewPromotionEntity promotion);

    ArrayList<CartItemEntity> getSelectedCartItems();

    ArrayList<ShopPreviewGiftsProductEntity> getGifts();

    void setGifts(ArrayList<ShopPreviewGiftsProductEntity> gifts);

    void setCartItems(ArrayList<CartItemEntity> cartItems);
    ArrayList<ShopPreviewGiftsProductEntity> getGiftProducts();
}
