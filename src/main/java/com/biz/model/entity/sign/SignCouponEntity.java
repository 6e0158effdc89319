/*
 * Carries one coupon's identifiers, type, face value, promotion code and quantity between Android
 * components by writing its seven fields to a Parcel and rebuilding them through CREATOR.
 */
package com.biz.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class SignCouponEntity implements Parcelable{

    public long id;
    public long groupId;
    public String typeId;
    public String typeName;
    public String faceValue;
    public String promotionTypeCode;
    public String quantity;

    public SignCouponEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, two longs then five strings;
     * reordering either side shifts every later value into the wrong field.
     */
    protected SignCouponEntity(Parcel in) {
        id = in.readLong();
        groupId = in.readLong();
        typeId = in.readString();
        typeName = in.readString();
        faceValue = in.readString();
        promotionTypeCode = in.readString();
        quantity = in.readString();
    }

    /**
     * Android calls CREATOR to unmarshal instances, including each element of typed lists such as
     * SignPromotionEntity.giftCoupons.
     */
    public static final Creator<SignCouponEntity> CREATOR = new Creator<SignCouponEntity>() {
        @Override
        public SignCouponEntity createFromParcel(Parcel in) {
            return new SignCouponEntity(in);
        }

        @Override
        public SignCouponEntity[] newArray(int size) {
            return new SignCouponEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(groupId);
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeString(faceValue);
        dest.writeString(promotionTypeCode);
        dest.writeString(quantity);
    }
}
