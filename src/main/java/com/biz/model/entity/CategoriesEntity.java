/*
 * Models a product category with its brands, a price filter field, two lists of extended search
 * fields, a maxNumber limit, a logo and a private checked flag, and passes it as a Parcelable. The
 * Parcel constructor, readFromParcel and writeToParcel all walk the same nine fields in one order,
 * so a change to one must be mirrored in the other two.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.product.ProductSearchEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesEntity implements Parcelable, Cloneable, Serializable {

    public String name;
    public String id;
    public int maxNumber;
    public ArrayList<BrandsEntity> brands;
    /**
     * Single nested object, written with writeParcelable and read back with readParcelable using
     * ProductSearchEntity's class loader, so it may be null.
     */
    public ProductSearchEntity priceField;
    public ArrayList<ProductSearchEntity> productExtends;
    public ArrayList<ProductSearchEntity> importantExtends;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Kept private behind isChecked and setChecked, yet still parcelled, so selection state
     * travels with the object.
     */
    private boolean isChecked;

    public String logo;//运营展示品类,原子卡位展示品类

    public CategoriesEntity() {

    }

    protected CategoriesEntity(Parcel in) {
        name = in.readString();
        id = in.readString();
        maxNumber = in.readInt();
        brands = in.createTypedArrayList(BrandsEntity.CREATOR);
        priceField = in.readParcelable(ProductSearchEntity.class.getClassLoader());
        productExtends = in.createTypedArrayList(ProductSearchEntity.CREATOR);
        importantExtends = in.createTypedArrayList(ProductSearchEntity.CREATOR);
        isChecked = in.readByte() != 0;
        logo = in.readString();
    }

    public static final Creator<CategoriesEntity> CREATOR = new Creator<CategoriesEntity>() {
        @Override
        public CategoriesEntity createFromParcel(Parcel in) {
            return new CategoriesEntity(in);
        }

        @Override
        public CategoriesEntity[] newArray(int size) {
            return new CategoriesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this existing instance with the same reads as the Parcel constructor, replacing the
     * brands and search lists with new ones.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        id = in.readString();
        maxNumber = in.readInt();
        brands = in.createTypedArrayList(BrandsEntity.CREATOR);
        priceField = in.readParcelable(ProductSearchEntity.class.getClassLoader());
        productExtends = in.createTypedArrayList(ProductSearchEntity.CREATOR);
        importantExtends = in.createTypedArrayList(ProductSearchEntity.CREATOR);
        isChecked = in.readByte() != 0;
        logo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(maxNumber);
        dest.writeTypedList(brands);
        // Passes flags on to the nested ProductSearchEntity write.
        dest.writeParcelable(priceField, flags);
        dest.writeTypedList(productExtends);
        dest.writeTypedList(importantExtends);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(logo);
    }
}
