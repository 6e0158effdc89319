/*
 * Models one search filter group: a label and key, a list of selectable items, and selected and
 * important flags. clone gives a copy whose item list is separate from the original. Parcel
 * support writes the fields in a fixed order that the constructor mirrors.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductSearchEntity implements Parcelable, Cloneable, Serializable {
    public String label;
    public String key;
    public ArrayList<ProductSearchItemEntity> items;

    public boolean isSelected;
    public boolean importantTag;

    @Override
    public ProductSearchEntity clone() {
        try {
            ProductSearchEntity copy = (ProductSearchEntity) super.clone();
            if (items != null) {
                // the items are copied too, so a copy's choices leave the original's alone
                copy.items = new ArrayList<>();
                for (ProductSearchItemEntity item : items) {
                    copy.items.add(item.clone());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ProductSearchEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.key);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.importantTag ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.items);
    }

    protected ProductSearchEntity(Parcel in) {
        this.label = in.readString();
        this.key = in.readString();
        this.isSelected = in.readByte() != 0;
        this.importantTag = in.readByte() != 0;
        this.items = in.createTypedArrayList(ProductSearchItemEntity.CREATOR);
    }

    public static final Parcelable.Creator<ProductSearchEntity> CREATOR = new Parcelable.Creator<ProductSearchEntity>() {
        @Override
        public ProductSearchEntity createFromParcel(Parcel source) {
            return new ProductSearchEntity(source);
        }

        @Override
        public ProductSearchEntity[] newArray(int size) {
            return new ProductSearchEntity[size];
        }
    };
}
