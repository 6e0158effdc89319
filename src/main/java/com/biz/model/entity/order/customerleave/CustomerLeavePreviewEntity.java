/*
 * Parcelable preview of a pickup request. It holds consignee address and contact, the depot,
 * product items, and the stay and pickup order codes. Nested address and depot objects go through
 * writeParcelable/readParcelable, while the item list uses typed-list calls with the product
 * entity's CREATOR. Field order in writeToParcel and the protected constructor must match one for
 * one.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;

import java.util.ArrayList;

/**
 * 客户留仓提货预览
 */
public class CustomerLeavePreviewEntity implements Parcelable {
    public AddressEntity consignee;
    public String consigneeMobile;
    public String consigneeName;
    public String depotServiceTitle;
    public ArrayList<CustomerLeaveProductEntity> items;
    public DepotEntity depot;
    public String guestOrderCode;
    public String pickupOrderCode;

    public CustomerLeavePreviewEntity() {
    }

    protected CustomerLeavePreviewEntity(Parcel in) {
        // readParcelable needs a class loader that can find AddressEntity. Passing that class's
        // loader lets the nested object be rebuilt, and a null written by writeParcelable comes
        // back as null.
        consignee = in.readParcelable(AddressEntity.class.getClassLoader());
        consigneeMobile = in.readString();
        consigneeName = in.readString();
        depotServiceTitle = in.readString();
        items = in.createTypedArrayList(CustomerLeaveProductEntity.CREATOR);
        depot = in.readParcelable(DepotEntity.class.getClassLoader());
        guestOrderCode = in.readString();
        pickupOrderCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through to nested Parcelables unchanged.
        dest.writeParcelable(consignee, flags);
        dest.writeString(consigneeMobile);
        dest.writeString(consigneeName);
        dest.writeString(depotServiceTitle);
        // Written with writeTypedList to match createTypedArrayList in the constructor. A null
        // list round-trips as null.
        dest.writeTypedList(items);
        dest.writeParcelable(depot, flags);
        dest.writeString(guestOrderCode);
        dest.writeString(pickupOrderCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerLeavePreviewEntity> CREATOR = new Creator<CustomerLeavePreviewEntity>() {
        @Override
        public CustomerLeavePreviewEntity createFromParcel(Parcel in) {
            return new CustomerLeavePreviewEntity(in);
        }

        @Override
        public CustomerLeavePreviewEntity[] newArray(int size) {
            return new CustomerLeavePreviewEntity[size];
        }
    };
}
