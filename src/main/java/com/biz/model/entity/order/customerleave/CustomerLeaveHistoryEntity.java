/*
 * Parcelable record of one customer stay entry, holding order, pickup, depot, product and member
 * identifiers plus a quantity. The protected constructor rebuilds an instance field by field from
 * a Parcel that writeToParcel filled. CREATOR exposes that constructor so the platform can
 * unparcel single items and arrays.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户留仓记录
 */
public class CustomerLeaveHistoryEntity implements Parcelable {
    public String createTimestamp;
    public String depotCode;
    public String depotName;
    public String guestOrderCode;
    public String guestStayType;
    public String id;
    public long memberId;
    public String mobile;
    public String orderCode;
    public String pickupOrderCode;
    public String productCode;
    public String productName;
    public int quantity;

    public CustomerLeaveHistoryEntity() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or reordering a field on one side shifts every later read onto
     * the wrong value or type.
     */
    protected CustomerLeaveHistoryEntity(Parcel in) {
        createTimestamp = in.readString();
        depotCode = in.readString();
        depotName = in.readString();
        guestOrderCode = in.readString();
        guestStayType = in.readString();
        id = in.readString();
        // memberId is a primitive long, so it is read with readLong and never comes back null.
        // Each String field can round-trip as null.
        memberId = in.readLong();
        mobile = in.readString();
        orderCode = in.readString();
        pickupOrderCode = in.readString();
        productCode = in.readString();
        productName = in.readString();
        quantity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTimestamp);
        dest.writeString(depotCode);
        dest.writeString(depotName);
        dest.writeString(guestOrderCode);
        dest.writeString(guestStayType);
        dest.writeString(id);
        dest.writeLong(memberId);
        dest.writeString(mobile);
        dest.writeString(orderCode);
        dest.writeString(pickupOrderCode);
        dest.writeString(productCode);
        dest.writeString(productName);
        // quantity goes last in the write, matching the final readInt in the constructor.
        dest.writeInt(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerLeaveHistoryEntity> CREATOR = new Creator<CustomerLeaveHistoryEntity>() {
        @Override
        public CustomerLeaveHistoryEntity createFromParcel(Parcel in) {
            return new CustomerLeaveHistoryEntity(in);
        }

        @Override
        public CustomerLeaveHistoryEntity[] newArray(int size) {
            return new CustomerLeaveHistoryEntity[size];
        }
    };
}
