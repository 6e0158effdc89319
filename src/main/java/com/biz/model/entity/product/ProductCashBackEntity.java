/*
 * Holds four cashback amounts as longs (plus, vip, franchisee, svip) and moves them through
 * Android Parcels. Serialization is purely positional: the Parcel constructor, readFromParcel and
 * writeToParcel each handle the four longs in the same order, so swapping two lines in one method
 * silently swaps amounts instead of failing.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的各个返现
 */
public class ProductCashBackEntity implements Parcelable {

    /**
     * plus返
     */
    public long plusCashbackPrice;

    /**
     * vip返
     */
    public long vipCashbackPrice;

    /**
     * 加盟返
     */
    public long franchiseeCashbackPrice;

    /**
     * svip返
     */
    public long svipCashbackPrice;

    /**
     * Leaves all four amounts at 0 until they are assigned.
     */
    public ProductCashBackEntity() {

    }

    protected ProductCashBackEntity(Parcel in) {
        plusCashbackPrice = in.readLong();
        vipCashbackPrice = in.readLong();
        franchiseeCashbackPrice = in.readLong();
        svipCashbackPrice = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites all four amounts on an existing object, reading them in the same order
     * writeToParcel writes them.
     */
    public void readFromParcel(Parcel dest) {
        this.plusCashbackPrice = dest.readLong();
        this.vipCashbackPrice = dest.readLong();
        this.franchiseeCashbackPrice = dest.readLong();
        this.svipCashbackPrice = dest.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(plusCashbackPrice);
        dest.writeLong(vipCashbackPrice);
        dest.writeLong(franchiseeCashbackPrice);
        dest.writeLong(svipCashbackPrice);
    }

    public static final Creator<ProductCashBackEntity> CREATOR = new Creator<ProductCashBackEntity>() {
        @Override
        public ProductCashBackEntity createFromParcel(Parcel in) {
            return new ProductCashBackEntity(in);
        }

        @Override
        public ProductCashBackEntity[] newArray(int size) {
            return new ProductCashBackEntity[size];
        }
    };
}
