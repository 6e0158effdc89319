/*
 * Carries one coupon's type, face value, validity window and usage fields, and can be passed
 * between Android components as a Parcelable. The parcel constructor, readFromParcel and
 * writeToParcel all go through the same seventeen fields in one fixed order. readFromParcel
 * refills an existing object instead of building a new one.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthCouponEntity implements Parcelable {

    public String groupId;
    public String typeId;
    public String typeName;
    /**
     * faceValue, giftnum and conditionMoney are strings, so any arithmetic on them needs a parse
     * first.
     */
    public String faceValue;
    public String promotionTypeCode;
    public String status;
    /**
     * The validity start and end are nullable Long values; writeValue and readValue keep a null
     * through the parcel, which writeLong could not.
     */
    public Long validitySdate;
    public Long validityEdate;
    public String userScope;
    /**
     * validityDays is a primitive int, so it is 0 when unset.
     */
    public int validityDays;
    public String giftName;
    public String giftnum;
    public String usageScenario;
    public String conditionMoney;
    public String couponCategory;
    public String couponChannel;
    public String eventId;

    public MonthCouponEntity() {
    }

    /**
     * Reads must match writeToParcel one for one. A mismatch shifts every later field; for
     * example, swapping typeId and typeName would give each one the other's value.
     */
    protected MonthCouponEntity(Parcel in) {
        groupId = in.readString();
        typeId = in.readString();
        typeName = in.readString();
        faceValue = in.readString();
        promotionTypeCode = in.readString();
        status = in.readString();
        validitySdate = (Long) in.readValue(Long.class.getClassLoader());
        validityEdate = (Long) in.readValue(Long.class.getClassLoader());
        userScope = in.readString();
        validityDays = in.readInt();
        giftName = in.readString();
        giftnum = in.readString();
        usageScenario = in.readString();
        conditionMoney = in.readString();
        couponCategory = in.readString();
        couponChannel = in.readString();
        eventId = in.readString();
    }

    /**
     * CREATOR is the static field Android's Parcel machinery uses to rebuild instances and arrays
     * of them.
     */
    public static final Creator<MonthCouponEntity> CREATOR = new Creator<MonthCouponEntity>() {
        @Override
        public MonthCouponEntity createFromParcel(Parcel in) {
            return new MonthCouponEntity(in);
        }

        @Override
        public MonthCouponEntity[] newArray(int size) {
            return new MonthCouponEntity[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Overwrites every field of this existing instance from the parcel, in the same order the
     * constructor uses.
     */
    public void readFromParcel(Parcel source) {
        this.groupId = source.readString();
        this.typeId = source.readString();
        this.typeName = source.readString();
        this.faceValue = source.readString();
        this.promotionTypeCode = source.readString();
        this.status = source.readString();
        this.validitySdate = (Long) source.readValue(Long.class.getClassLoader());
        this.validityEdate = (Long) source.readValue(Long.class.getClassLoader());
        this.userScope = source.readString();
        this.validityDays = source.readInt();
        this.giftName = source.readString();
        this.giftnum = source.readString();
        this.usageScenario = source.readString();
        this.conditionMoney = source.readString();
        this.couponCategory = source.readString();
        this.couponChannel = source.readString();
        this.eventId = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: the ids and names, then status, the two dates, scope, days, gift fields,
        // and the remaining strings down to eventId.
        dest.writeString(this.groupId);
        dest.writeString(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.faceValue);
        dest.writeString(this.promotionTypeCode);
        dest.writeString(this.status);
        dest.writeValue(this.validitySdate);
        dest.writeValue(this.validityEdate);
        dest.writeString(this.userScope);
        dest.writeInt(this.validityDays);
        dest.writeString(this.giftName);
        dest.writeString(this.giftnum);
        dest.writeString(this.usageScenario);
        dest.writeString(this.conditionMoney);
        dest.writeString(this.couponCategory);
        dest.writeString(this.couponChannel);
        dest.writeString(this.eventId);
    }
}
