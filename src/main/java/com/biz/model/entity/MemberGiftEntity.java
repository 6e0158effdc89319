/*
 * Holds a gift coupon with an activity id, a coupon id, a coupon name and a picture, all strings.
 * It parcels the four fields in declaration order, and both the Parcel constructor and
 * readFromParcel read them back in that order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberGiftEntity implements Parcelable {
    public String activityId;
    public String couponId;
    public String couponName;
    public String pic;

    public MemberGiftEntity() {
    }

    protected MemberGiftEntity(Parcel in) {
        activityId = in.readString();
        couponId = in.readString();
        couponName = in.readString();
        pic = in.readString();
    }

    public static final Creator<MemberGiftEntity> CREATOR = new Creator<MemberGiftEntity>() {
        @Override
        public MemberGiftEntity createFromParcel(Parcel in) {
            return new MemberGiftEntity(in);
        }

        @Override
        public MemberGiftEntity[] newArray(int size) {
            return new MemberGiftEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites all four fields of an existing instance. Keeping this order in step with
     * writeToParcel stops the ids and names from swapping.
     */
    public void readFromParcel(Parcel source) {
        activityId = source.readString();
        couponId = source.readString();
        couponName = source.readString();
        pic = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(couponId);
        dest.writeString(couponName);
        dest.writeString(pic);
    }

}
