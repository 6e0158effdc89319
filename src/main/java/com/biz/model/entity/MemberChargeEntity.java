/*
 * Holds the recharge page data: purchasable member cards and gift coupons. Both lists are
 * parcelled as typed lists, cards first, and the Parcel constructor and readFromParcel read them
 * back in that order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 充值页面的优惠券实体类
 */
public class MemberChargeEntity implements Parcelable {
    public ArrayList<MemberCardEntity> cardList;
    public ArrayList<MemberGiftEntity> couponList;

    public MemberChargeEntity() {

    }

    protected MemberChargeEntity(Parcel in) {
        // Each element is rebuilt through MemberCardEntity.CREATOR or MemberGiftEntity.CREATOR, so
        // those classes govern the field order inside each element. A null list comes back as
        // null.
        cardList = in.createTypedArrayList(MemberCardEntity.CREATOR);
        couponList = in.createTypedArrayList(MemberGiftEntity.CREATOR);
    }

    public static final Creator<MemberChargeEntity> CREATOR = new Creator<MemberChargeEntity>() {
        @Override
        public MemberChargeEntity createFromParcel(Parcel in) {
            return new MemberChargeEntity(in);
        }

        @Override
        public MemberChargeEntity[] newArray(int size) {
            return new MemberChargeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Replaces both lists of an existing instance with newly built ones rather than merging.
     */
    public void readFromParcel(Parcel source) {
        cardList = source.createTypedArrayList(MemberCardEntity.CREATOR);
        couponList = source.createTypedArrayList(MemberGiftEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cardList);
        dest.writeTypedList(couponList);
    }
}
