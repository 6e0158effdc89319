/*
 * Declares the promotion side of a preview group: offered and selected gifts, raise-price items,
 * coupons and promotions as get/set pairs, plus franchiser, presentation type, promotion tip and a
 * gift limit.
 */
package com.biz.ui.order.preview.base;

import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;

import java.util.ArrayList;

public interface PreviewPromotionViewModel {
    ArrayList<ShopPreviewGiftsProductEntity> getGiftsList();

    /**
     * Replaces the whole selection; PreviewGroupViewModel keeps the list reference as given.
     */
    void setSelectedGiftsList(ArrayList<ShopPreviewGiftsProductEntity> list);

    ArrayList<ShopPreviewGiftsProductEntity> getSelectedGiftsList();

    ArrayList<CartItemEntity> getPriceGiftsList();

    void setSelectedPriceGiftsList(ArrayList<CartItemEntity> list);

    ArrayList<CartItemEntity> getSelectedPriceGiftsList();

    PreviewCouponEntity getUseCoupon();

    void setUseCoupon(PreviewCouponEntity coupon);

    ArrayList<PreviewCouponEntity> getListCoupon();

    PreviewPromotionEntity getUsePromotion();

    void setUsePromotion(PreviewPromotionEntity promotion);

    ArrayList<PreviewPromotionEntity> getListPreviewPromotion();

    int getGroupType();

    void setFranchiser(FranchiserEntity franchiserEntity);

    FranchiserEntity getFranchiser();

    String getPresentType();

    void setPromotionTip(String tip);

    String getPromotionTip();

    /**
     * Upper bound on selected gifts; PreviewGroupViewModel returns 1.
     */
    int getMaxSelectedGiftsCount();
}
