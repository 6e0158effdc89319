/*
 * Holds one extra product attribute as a key, a label and a value, and can be passed between
 * components as a Parcelable. The constructor, readFromParcel and writeToParcel all use the order
 * key, label, value.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductExtendEntity implements Parcelable {

    public String key;//	CREDIT_RATINGS
    public String label;//	安全信用等级:
    public String value;

    public ProductExtendEntity() {
    }


    protected ProductExtendEntity(Parcel in) {
        key = in.readString();
        label = in.readString();
        value = in.readString();
    }

    /**
     * Android's Parcel uses this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<ProductExtendEntity> CREATOR = new Creator<ProductExtendEntity>() {
        @Override
        public ProductExtendEntity createFromParcel(Parcel in) {
            return new ProductExtendEntity(in);
        }

        @Override
        public ProductExtendEntity[] newArray(int size) {
            return new ProductExtendEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Refills this existing instance instead of creating a new one, in the same order as the
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.key = source.readString();
        this.label = source.readString();
        this.value = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeString(this.value);
    }
}
