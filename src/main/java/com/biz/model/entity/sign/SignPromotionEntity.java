/*
 * Describes one sign-in promotion whose gift is member points or coupons, and moves it across
 * Android components as a Parcelable, nesting its coupons through SignCouponEntity.CREATOR.
 */
package com.biz.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SignPromotionEntity implements Parcelable{

    /**
     * String constants for giftType; nothing in this class checks giftType against them.
     */
    public static final String TYPE_MEMBER_POINT = "MEMBER_POINT";
    public static final String TYPE_COUPON = "COUPON";

    public ArrayList<SignCouponEntity> giftCoupons;
    public String giftType;
    public boolean isCol;
    public int pointQuantity;
    public String promotionDescription;
    public long promotionId;
    public String promotionName;

    public SignPromotionEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: the typed list comes first, and isCol travels
     * as one byte where any nonzero value means true.
     */
    protected SignPromotionEntity(Parcel in) {
        giftCoupons = in.createTypedArrayList(SignCouponEntity.CREATOR);
        giftType = in.readString();
        isCol = in.readByte() != 0;
        pointQuantity = in.readInt();
        promotionDescription = in.readString();
        promotionId = in.readLong();
        promotionName = in.readString();
    }

    public static final Creator<SignPromotionEntity> CREATOR = new Creator<SignPromotionEntity>() {
        @Override
        public SignPromotionEntity createFromParcel(Parcel in) {
            return new SignPromotionEntity(in);
        }

        @Override
        public SignPromotionEntity[] newArray(int size) {
            return new SignPromotionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null giftCoupons is written as a null-list marker, so createTypedArrayList returns
        // null on the reading side rather than an empty list.
        dest.writeTypedList(giftCoupons);
        dest.writeString(giftType);
        dest.writeByte((byte) (isCol ? 1 : 0));
        dest.writeInt(pointQuantity);
        dest.writeString(promotionDescription);
        dest.writeLong(promotionId);
        dest.writeString(promotionName);
    }
}
