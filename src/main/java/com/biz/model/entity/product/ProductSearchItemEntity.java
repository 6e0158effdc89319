/*
 * One selectable option in a search filter, with a value, a display label and a selected flag. It
 * can be copied through clone and passed in a Parcel.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductSearchItemEntity implements Parcelable, Cloneable, Serializable {
    public String value;
    public String label;
    public boolean isSelected;

    public ProductSearchItemEntity() {
    }

    @Override
    public ProductSearchItemEntity clone() {
        try {
            return (ProductSearchItemEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.label);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected ProductSearchItemEntity(Parcel in) {
        this.value = in.readString();
        this.label = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProductSearchItemEntity> CREATOR = new Parcelable.Creator<ProductSearchItemEntity>() {
        @Override
        public ProductSearchItemEntity createFromParcel(Parcel source) {
            return new ProductSearchItemEntity(source);
        }

        @Override
        public ProductSearchItemEntity[] newArray(int size) {
            return new ProductSearchItemEntity[size];
        }
    };
}
