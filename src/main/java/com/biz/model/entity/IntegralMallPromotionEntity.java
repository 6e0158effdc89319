/*
 * Carries the promotion data for the points home page: the point balance, an estimated deduction
 * amount, a message, promotion activities, filter options and a flag. It round-trips through a
 * Parcel using one field order shared by writeToParcel, the Parcel constructor and readFromParcel.
 * All three must change together, or every field after the change is misread.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 积分首页促销实体类
 */
public class IntegralMallPromotionEntity implements Parcelable {
    public int point;
    public long estimateDeductAmount;
    public String pointTermMsg;
    public ArrayList<IntegralActivityEntity> promotions;
    public ArrayList<IntegralMallEntity.IntegralExchangeFilter> sorties;
    public boolean pointExchangeRed;

    public IntegralMallPromotionEntity() {

    }

    protected IntegralMallPromotionEntity(Parcel in) {
        point = in.readInt();
        estimateDeductAmount = in.readLong();
        pointTermMsg = in.readString();
        // createTypedArrayList rebuilds each element with the given CREATOR, so the element type
        // must match what writeTypedList wrote at this position. A list written as null reads back
        // as null.
        promotions = in.createTypedArrayList(IntegralActivityEntity.CREATOR);
        sorties = in.createTypedArrayList(IntegralMallEntity.IntegralExchangeFilter.CREATOR);
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        pointExchangeRed = in.readByte() != 0;
    }

    public static final Creator<IntegralMallPromotionEntity> CREATOR = new Creator<IntegralMallPromotionEntity>() {
        @Override
        public IntegralMallPromotionEntity createFromParcel(Parcel in) {
            return new IntegralMallPromotionEntity(in);
        }

        @Override
        public IntegralMallPromotionEntity[] newArray(int size) {
            return new IntegralMallPromotionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same sequence as the Parcel constructor, for refilling an object that already
     * exists.
     */
    public void readFromParcel(Parcel source) {
        point = source.readInt();
        estimateDeductAmount = source.readLong();
        pointTermMsg = source.readString();
        promotions = source.createTypedArrayList(IntegralActivityEntity.CREATOR);
        sorties = source.createTypedArrayList(IntegralMallEntity.IntegralExchangeFilter.CREATOR);
        pointExchangeRed = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(point);
        dest.writeLong(estimateDeductAmount);
        dest.writeString(pointTermMsg);
        dest.writeTypedList(promotions);
        dest.writeTypedList(sorties);
        dest.writeByte((byte)(pointExchangeRed ? 1 : 0));
    }
}
