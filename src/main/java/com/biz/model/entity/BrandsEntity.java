/*
 * Models a brand entry that can nest child brands through sub and list its products, with a
 * selection flag kept private behind isChecked and setChecked. It is Parcelable and Serializable;
 * the Parcel constructor and writeToParcel handle the same seven fields in the same order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.product.ProductEntity;

import java.io.Serializable;
import java.util.List;

public class BrandsEntity implements Parcelable, Cloneable,Serializable {

    public String id;
    public String name;
    public String text;
    public String pic;
    /**
     * Self-referencing list, so parcelling recurses into each child through BrandsEntity.CREATOR.
     */
    public List<BrandsEntity> sub;
    private boolean isChecked;
    public List<ProductEntity> products;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public BrandsEntity() {

    }

    protected BrandsEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        text = in.readString();
        pic = in.readString();
        sub = in.createTypedArrayList(BrandsEntity.CREATOR);
        // The checked state is parcelled too, so a selection made before passing the object
        // survives on the receiving side.
        isChecked = in.readByte() != 0;
        // Products are rebuilt with ProductEntity.CREATOR.
        products = in.createTypedArrayList(ProductEntity.CREATOR);
    }

    public static final Creator<BrandsEntity> CREATOR = new Creator<BrandsEntity>() {
        @Override
        public BrandsEntity createFromParcel(Parcel in) {
            return new BrandsEntity(in);
        }

        @Override
        public BrandsEntity[] newArray(int size) {
            return new BrandsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(pic);
        dest.writeTypedList(sub);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeTypedList(products);
    }
}
