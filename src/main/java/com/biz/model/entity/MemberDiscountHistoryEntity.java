/*
 * Holds a renewal discount hint: a number of days, a tip text and an amount stored as int. The
 * Parcel constructor, readFromParcel and writeToParcel all use the order discountDays,
 * discountTip, discountMoney. MemberCenterEntity refers to this type through its discountTitleVo
 * field.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 续费未开通黑金的折扣提示
 */
public class MemberDiscountHistoryEntity implements Parcelable {
    public int discountDays;
    public String discountTip;
    public int discountMoney;

    /**
     * Reads must follow the int, string, int layout that writeToParcel produces. Reading in
     * another order yields wrong values in every field.
     */
    protected MemberDiscountHistoryEntity(Parcel in) {
        discountDays = in.readInt();
        discountTip = in.readString();
        discountMoney = in.readInt();
    }

    public static final Creator<MemberDiscountHistoryEntity> CREATOR = new Creator<MemberDiscountHistoryEntity>() {
        @Override
        public MemberDiscountHistoryEntity createFromParcel(Parcel in) {
            return new MemberDiscountHistoryEntity(in);
        }

        @Override
        public MemberDiscountHistoryEntity[] newArray(int size) {
            return new MemberDiscountHistoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        discountDays = source.readInt();
        discountTip = source.readString();
        discountMoney = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(discountDays);
        dest.writeString(discountTip);
        dest.writeInt(discountMoney);
    }

    /**
     * Creates an empty instance with both numbers at zero and the tip null, so the fields can be
     * filled directly.
     */
    public MemberDiscountHistoryEntity() {

    }
}
