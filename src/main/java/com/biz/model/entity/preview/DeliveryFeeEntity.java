/*
 * Carries three lists of tip strings, one per member tier, which are read through getNormalTip,
 * getPaidTip and getVIPTip and parcelled in the fixed order normal, paid, VIP.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 免运费提示
 */
public class DeliveryFeeEntity implements Parcelable {
    private List<String> NORMAL_MEMBER;
    private List<String> PAID_MEMBER;
    private List<String> VIP_MEMBER;

    public DeliveryFeeEntity() {
    }

    /**
     * Reads the same three lists in the order writeToParcel writes them; any list written as null
     * is restored as null.
     */
    protected DeliveryFeeEntity(Parcel in) {
        NORMAL_MEMBER = in.createStringArrayList();
        PAID_MEMBER = in.createStringArrayList();
        VIP_MEMBER = in.createStringArrayList();
    }

    public static final Creator<DeliveryFeeEntity> CREATOR = new Creator<DeliveryFeeEntity>() {
        @Override
        public DeliveryFeeEntity createFromParcel(Parcel source) {
            return new DeliveryFeeEntity(source);
        }

        @Override
        public DeliveryFeeEntity[] newArray(int size) {
            return new DeliveryFeeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public List<String> getNormalTip() {
        return NORMAL_MEMBER;
    }

    public List<String> getPaidTip() {
        return PAID_MEMBER;
    }

    public List<String> getVIPTip() {
        return VIP_MEMBER;
    }

    /**
     * Repopulates an existing instance with the same read order as the parcel constructor, so both
     * must change together with writeToParcel.
     */
    public void readFromParcel(Parcel src) {
        NORMAL_MEMBER = src.createStringArrayList();
        PAID_MEMBER = src.createStringArrayList();
        VIP_MEMBER = src.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.NORMAL_MEMBER);
        dest.writeStringList(this.PAID_MEMBER);
        dest.writeStringList(this.VIP_MEMBER);
    }
}
