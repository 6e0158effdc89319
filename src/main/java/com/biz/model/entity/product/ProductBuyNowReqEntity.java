/*
 * Groups buy-now items under a depot code into a single Parcelable request. Items travel as a
 * typed list, each element written and rebuilt through ProductBuyNowEntity's own writeToParcel and
 * CREATOR, so the per-item field order is governed by that class.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductBuyNowReqEntity implements Parcelable {

    public String depotCode;

    public List<ProductBuyNowEntity> items;

    public ProductBuyNowReqEntity() {
    }

    protected ProductBuyNowReqEntity(Parcel in) {
        depotCode = in.readString();
        // Read after depotCode because writeToParcel writes the string first; the two orders must
        // stay matched.
        items = in.createTypedArrayList(ProductBuyNowEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(depotCode);
        dest.writeTypedList(items);
    }

    public static final Creator<ProductBuyNowReqEntity> CREATOR = new Creator<ProductBuyNowReqEntity>() {
        @Override
        public ProductBuyNowReqEntity createFromParcel(Parcel in) {
            return new ProductBuyNowReqEntity(in);
        }

        @Override
        public ProductBuyNowReqEntity[] newArray(int size) {
            return new ProductBuyNowReqEntity[size];
        }
    };
}
