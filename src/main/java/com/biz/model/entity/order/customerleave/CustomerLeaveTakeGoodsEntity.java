/*
 * Parcelable record of a submitted pickup order. It holds consignee and depot objects, contact and
 * remark text, codes, delivery info, state, product items, a cause and a cancel flag. Data can
 * enter in two ways: the protected constructor builds a new instance from a Parcel, and
 * readFromParcel refills an existing instance from one. Both decode the exact layout that
 * writeToParcel produces, so all three methods must change together.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.order.OrderDeliveryEntity;

import java.util.List;

/**
 * 已申请提货的客户留仓订单
 */
public class CustomerLeaveTakeGoodsEntity implements Parcelable {
    public AddressEntity consignee;
    public int userId;
    public String consigneeMobile;
    public String consigneeName;
    public String depotServiceTitle;
    public DepotEntity depot;
    public String productNames;
    public int quantity;
    public String userRemark;
    public String pickupOrderCode;
    public String guestOrderCode;
    public String pickupCode;
    public OrderDeliveryEntity delivery;
    public String state;
    public String stateStr;
    public List<CustomerLeaveProductEntity> items;

    /**
     * 原因
     */
    public String cause;

    /**
     * 是否允许取消提货
     */
    public boolean cancelButton;

    public CustomerLeaveTakeGoodsEntity() {
    }

    /**
     * Reads in writeToParcel's order. The nested address, depot and delivery objects are resolved
     * with their own class loaders, and items are rebuilt through the product entity's CREATOR.
     */
    protected CustomerLeaveTakeGoodsEntity(Parcel in) {
        consignee = in.readParcelable(AddressEntity.class.getClassLoader());
        userId = in.readInt();
        consigneeMobile = in.readString();
        consigneeName = in.readString();
        depotServiceTitle = in.readString();
        depot = in.readParcelable(DepotEntity.class.getClassLoader());
        productNames = in.readString();
        quantity = in.readInt();
        userRemark = in.readString();
        pickupOrderCode = in.readString();
        guestOrderCode = in.readString();
        pickupCode = in.readString();
        delivery = in.readParcelable(OrderDeliveryEntity.class.getClassLoader());
        state = in.readString();
        stateStr = in.readString();
        items = in.createTypedArrayList(CustomerLeaveProductEntity.CREATOR);
        cause = in.readString();
        // cancelButton is the final byte, where nonzero means true. This pairs with the 1/0 byte
        // written last.
        cancelButton = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites every field of this instance using the same read sequence as the constructor. The
     * Parcel's read position must sit at the start of data written by writeToParcel, or values
     * will land in the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        consignee = in.readParcelable(AddressEntity.class.getClassLoader());
        userId = in.readInt();
        consigneeMobile = in.readString();
        consigneeName = in.readString();
        depotServiceTitle = in.readString();
        depot = in.readParcelable(DepotEntity.class.getClassLoader());
        productNames = in.readString();
        quantity = in.readInt();
        userRemark = in.readString();
        pickupOrderCode = in.readString();
        guestOrderCode = in.readString();
        pickupCode = in.readString();
        delivery = in.readParcelable(OrderDeliveryEntity.class.getClassLoader());
        state = in.readString();
        stateStr = in.readString();
        items = in.createTypedArrayList(CustomerLeaveProductEntity.CREATOR);
        cause = in.readString();
        cancelButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: consignee, userId, contact and title strings, depot, product names,
        // quantity, remark, codes, delivery, state, items, cause and cancel flag. The constructor
        // and readFromParcel both expect this order.
        dest.writeParcelable(consignee, flags);
        dest.writeInt(userId);
        dest.writeString(consigneeMobile);
        dest.writeString(consigneeName);
        dest.writeString(depotServiceTitle);
        dest.writeParcelable(depot, flags);
        dest.writeString(productNames);
        dest.writeInt(quantity);
        dest.writeString(userRemark);
        dest.writeString(pickupOrderCode);
        dest.writeString(guestOrderCode);
        dest.writeString(pickupCode);
        dest.writeParcelable(delivery, flags);
        dest.writeString(state);
        dest.writeString(stateStr);
        dest.writeTypedList(items);
        dest.writeString(cause);
        // The boolean is stored as byte 1 or 0 because the reads decode it with != 0.
        dest.writeByte((byte) (cancelButton ? 1 : 0));
    }

    public static final Creator<CustomerLeaveTakeGoodsEntity> CREATOR = new Creator<CustomerLeaveTakeGoodsEntity>() {
        @Override
        public CustomerLeaveTakeGoodsEntity createFromParcel(Parcel in) {
            return new CustomerLeaveTakeGoodsEntity(in);
        }

        @Override
        public CustomerLeaveTakeGoodsEntity[] newArray(int size) {
            return new CustomerLeaveTakeGoodsEntity[size];
        }
    };
}
