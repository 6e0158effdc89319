/*
 * Describes one promotion attached to a product: its id, name, type code, description and display
 * tags. ProductEntity rebuilds lists of it from a Parcel through CREATOR, so the write and read
 * orders below form a fixed contract. The TYPE_ constants name promotion kinds by string code.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPromotionEntity implements Parcelable {

    /**
     * 抢购
     */
    public static final String TYPE_SECKILL = "SECKILL";
    /**
     * 直降
     */
    public static final String TYPE_DISCOUNT = "DISCOUNT";
    /**
     * 真爱
     */
    public static final String TYPE_SIGNATURE = "SIGNATURE";
    /**
     * 预售
     */
    public static final String TYPE_PRESELL = "PRESELL";
    /**
     * 特价
     */
    public static final String TYPE_SPECIAL_OFFER = "SPECIAL_OFFER";
    /**
     * 砍价
     */
    public static final String TYPE_CUT_PRICE_SALE = "CUT_PRICE_SALE";
    /**
     * 新用户首单直降
     */
    public static final String TYPE_USER_FIRST_ORDER_CUT = "USER_FIRST_ORDER_CUT";
    /**
     * 加价购
     */
    public static final String TYPE_RAISE_PRICE_REDEMPTION = "RAISE_PRICE_REDEMPTION";

    /**
     * 幸运抽签（购买者可见）
     */
    public static final String TYPE_LUCKY_ORDER = "LUCKY_ORDER";
    /**
     * 好货有礼（购买者可见）
     */
    public static final String TYPE_PURCHASE_GIFT = "PURCHASE_GIFT";
    /**
     * 好货开心送（购买者可见）
     */
    public static final String TYPE_PURCHASE_LOTTERY = "PURCHASE_LOTTERY";


    /**
     * Plain data with no checks; any field may be null when the source did not supply it.
     */
    public String description;
    public long id;
    public String name;
    public String promotionType;
    public String tag;
    public String shortTag;


    /**
     * Leaves fields null or 0 for code that fills them directly.
     */
    public ProductPromotionEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.promotionType);
        dest.writeString(this.tag);
        dest.writeString(this.shortTag);
    }

    /**
     * CREATOR uses this constructor, and it reads back in writeToParcel's order; null strings come
     * back as null.
     */
    protected ProductPromotionEntity(Parcel in) {
        this.description = in.readString();
        this.id = in.readLong();
        this.name = in.readString();
        this.promotionType = in.readString();
        this.tag = in.readString();
        this.shortTag = in.readString();
    }

    /**
     * ProductEntity calls createTypedArrayList with this CREATOR to rebuild its
     * promotionBasicInfoVos list.
     */
    public static final Parcelable.Creator<ProductPromotionEntity> CREATOR = new Creator<ProductPromotionEntity>() {
        @Override
        public ProductPromotionEntity createFromParcel(Parcel source) {
            return new ProductPromotionEntity(source);
        }

        @Override
        public ProductPromotionEntity[] newArray(int size) {
            return new ProductPromotionEntity[size];
        }
    };
}
