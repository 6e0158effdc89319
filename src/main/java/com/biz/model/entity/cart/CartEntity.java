/*
 * Describes one cart as a list of CartGroupEntity bundles with item count, price total, delivery
 * fee and coupon figures, and flattens it to and from a Parcel. The Parcel constructor,
 * readFromParcel and writeToParcel share one fixed field order. A field added to one of them must
 * go in at the same position in all three, or every later read lands on the wrong value. The
 * CART_TYPE_ strings are the cartType values that CartItemEntity stores and compares against.
 */
package com.biz.model.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CartEntity implements Parcelable {
    /**
     * isNowCartItem in CartItemEntity compares an item's cartType against CART_TYPE_NOW; these two
     * strings are the cart kinds an item can name.
     */
    public static final String CART_TYPE_PRESELL = "PRE_SELL";
    public static final String CART_TYPE_NOW = "MALL";

    public ArrayList<CartGroupEntity> bundles;
    public int          cartNum;
    public int          totalPrice;

    public String       cartModel;
    public String       title;
    public boolean      isFeeTip;
    public String       deliveryFeeTip;
    public String       desc;
    public String       priorityDeliveryTitle;

    public long deliveryFee; // 邮费
    public long totalCouponPrice; // 代金券金额
    public long diffCouponPrice;

    protected CartEntity(Parcel in) {
        // writeTypedList writes a length first (-1 for a null list), so a null bundles list comes
        // back as null rather than empty.
        bundles = in.createTypedArrayList(CartGroupEntity.CREATOR);
        cartNum = in.readInt();
        totalPrice = in.readInt();
        cartModel = in.readString();
        title = in.readString();
        deliveryFeeTip = in.readString();
        desc = in.readString();
        // Booleans travel as one byte written as 1 or 0; any nonzero byte reads back as true.
        isFeeTip = in.readByte() != 0;
        priorityDeliveryTitle = in.readString();
        deliveryFee = in.readLong();
        totalCouponPrice = in.readLong();
        diffCouponPrice = in.readLong();
    }

    public CartEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance in place with the same read sequence as the Parcel constructor;
     * the parcel must be positioned at the start of a record written by writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        bundles = parcel.createTypedArrayList(CartGroupEntity.CREATOR);
        cartNum = parcel.readInt();
        totalPrice = parcel.readInt();
        cartModel = parcel.readString();
        title = parcel.readString();
        deliveryFeeTip = parcel.readString();
        desc = parcel.readString();
        isFeeTip = parcel.readByte() != 0;
        priorityDeliveryTitle = parcel.readString();
        deliveryFee = parcel.readLong();
        totalCouponPrice = parcel.readLong();
        diffCouponPrice = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(bundles);
        parcel.writeInt(cartNum);
        parcel.writeInt(totalPrice);
        parcel.writeString(cartModel);
        parcel.writeString(title);
        parcel.writeString(deliveryFeeTip);
        parcel.writeString(desc);
        parcel.writeByte((byte) (isFeeTip ? 1 : 0));
        parcel.writeString(priorityDeliveryTitle);
        parcel.writeLong(deliveryFee);
        parcel.writeLong(totalCouponPrice);
        parcel.writeLong(diffCouponPrice);
    }

    public static final Creator<CartEntity> CREATOR = new Creator<CartEntity>() {
        public CartEntity createFromParcel(Parcel in) {
            return new CartEntity(in);
        }

        public CartEntity[] newArray(int size) {
            return new CartEntity[size];
        }
    };
}
