/*
 * Parcelable channel block with two titles and a product list; CREATOR goes through the Parcel
 * constructor to readFromParcel, which must mirror the order used by writeToParcel.
 */
package com.biz.model.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.product.ProductEntity;

import java.util.ArrayList;

public class HomeChannelItemEntity implements Parcelable {
    public HomeChannelItemEntity() {
    }

    protected HomeChannelItemEntity(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Creator<HomeChannelItemEntity> CREATOR = new Creator<HomeChannelItemEntity>() {
        @Override
        public HomeChannelItemEntity createFromParcel(Parcel source) {
            return new HomeChannelItemEntity(source);
        }

        @Override
        public HomeChannelItemEntity[] newArray(int size) {
            return new HomeChannelItemEntity[size];
        }
    };
    public String firstTitle;
    public String secTitle;
    public ArrayList<ProductEntity> Items;
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel){
        this.firstTitle = parcel.readString();
        this.secTitle = parcel.readString();
        // Builds a new list through ProductEntity.CREATOR to match writeTypedList below; a null
        // list written there reads back as null.
        this.Items = parcel.createTypedArrayList(ProductEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstTitle);
        dest.writeString(this.secTitle);
        // Each ProductEntity is written by its own writeToParcel, so that format must stay
        // readable by ProductEntity.CREATOR.
        dest.writeTypedList(this.Items);
    }
}
