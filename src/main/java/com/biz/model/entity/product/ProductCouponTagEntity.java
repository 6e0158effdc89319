/*
 * Wraps a list of coupon names so it can be passed through Android Parcels; the only field is
 * written with writeStringList and read back with createStringArrayList.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductCouponTagEntity implements Parcelable {
    public ArrayList<String> couponNames;

    public ProductCouponTagEntity() { }

    protected ProductCouponTagEntity(Parcel in) {
        // Returns a fresh ArrayList built from the Parcel data; a list written as null reads back
        // as null.
        couponNames = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(couponNames);
    }

    public static final Creator<ProductCouponTagEntity> CREATOR = new Creator<ProductCouponTagEntity>() {
        @Override
        public ProductCouponTagEntity createFromParcel(Parcel in) {
            return new ProductCouponTagEntity(in);
        }

        @Override
        public ProductCouponTagEntity[] newArray(int size) {
            return new ProductCouponTagEntity[size];
        }
    };
}
