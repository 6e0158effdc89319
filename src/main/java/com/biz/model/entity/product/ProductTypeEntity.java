/*
 * Holds a product type's name, product code and numeric id, and passes them through a Parcel.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductTypeEntity implements Parcelable {

    public String name;
    public String productCode;
    public long id;

    public ProductTypeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.productCode);
    }

    protected ProductTypeEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.productCode = in.readString();
    }

    public static final Parcelable.Creator<ProductTypeEntity> CREATOR = new Parcelable.Creator<ProductTypeEntity>() {
        @Override
        public ProductTypeEntity createFromParcel(Parcel source) {
            return new ProductTypeEntity(source);
        }

        @Override
        public ProductTypeEntity[] newArray(int size) {
            return new ProductTypeEntity[size];
        }
    };
}
