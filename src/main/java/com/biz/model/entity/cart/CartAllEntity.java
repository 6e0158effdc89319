/*
 * Carries a whole cart response split into a normal cart and a presell cart, plus two integer
 * totals, across Android Parcels. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is the hook the platform calls to rebuild an instance, so all
 * three must change together.
 */
package com.biz.model.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class CartAllEntity implements Parcelable {
    public CartEntity   normal;
    public CartEntity   presell;
    public int          total;
    public int          totalAmount;

    protected CartAllEntity(Parcel in) {
        // writeParcelable records the class name before the data, so a null cart is written as
        // null and read back here as null.
        normal = in.readParcelable(CartEntity.class.getClassLoader());
        presell = in.readParcelable(CartEntity.class.getClassLoader());
        total = in.readInt();
        totalAmount = in.readInt();
    }

    public CartAllEntity() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(normal, flags);
        parcel.writeParcelable(presell, flags);
        parcel.writeInt(total);
        parcel.writeInt(totalAmount);
    }

    public static final Creator<CartAllEntity> CREATOR = new Creator<CartAllEntity>() {
        public CartAllEntity createFromParcel(Parcel in) {
            return new CartAllEntity(in);
        }

        public CartAllEntity[] newArray(int size) {
            return new CartAllEntity[size];
        }
    };
}
