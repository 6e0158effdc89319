/*
 * Holds an image and a link for the payment-success screen plus two beer-activity flags, and can
 * be passed between components as a Parcelable.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaySuccessAdvEntity implements Parcelable {

    public String img;
    public String url;
    public boolean beerActivityFlag;// 啤酒活动标志
    public boolean beerConditionFlag; //啤酒满足条件标志

    public PaySuccessAdvEntity() {
    }


    /**
     * Fields are read in the order img, url, activity flag, condition flag, which must match
     * writeToParcel.
     */
    protected PaySuccessAdvEntity(Parcel in) {
        img = in.readString();
        url = in.readString();
        // Each flag travels as one byte, and any nonzero byte reads as true.
        beerActivityFlag = in.readByte() != 0;
        beerConditionFlag = in.readByte() != 0;
    }

    /**
     * Android's Parcel uses this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<PaySuccessAdvEntity> CREATOR = new Creator<PaySuccessAdvEntity>() {
        @Override
        public PaySuccessAdvEntity createFromParcel(Parcel in) {
            return new PaySuccessAdvEntity(in);
        }

        @Override
        public PaySuccessAdvEntity[] newArray(int size) {
            return new PaySuccessAdvEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Refills this existing instance from a parcel, in the same order as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.img = source.readString();
        this.url = source.readString();
        this.beerActivityFlag = source.readByte() != 0;
        this.beerConditionFlag = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.url);
        // The booleans are written as 1 or 0 bytes, in the order the readers expect.
        dest.writeByte((byte) (this.beerActivityFlag ? 1 : 0));
        dest.writeByte((byte) (this.beerConditionFlag ? 1 : 0));
    }
}
