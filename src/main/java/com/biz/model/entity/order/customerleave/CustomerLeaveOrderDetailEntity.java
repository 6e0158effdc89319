/*
 * Parcelable detail of a customer stay order: identifiers, depot location, state text, timestamps,
 * and three nested lists. The nested lists hold products, action buttons and pickup orders.
 * writeToParcel flattens the scalar fields first and then writes each list with writeTypedList.
 * The protected constructor reads everything back in that same order and rebuilds the lists
 * through each element type's CREATOR, so every element class must itself stay parcel-compatible.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 客户留仓订单详情
 */
public class CustomerLeaveOrderDetailEntity implements Parcelable {
    public String guestOrderCode;
    public String orderCode;
    public String depotCode;
    public String depotName;
    public double depotLat;
    public double depotLon;
    public String remark;
    public String deliverType;
    public String state;
    public String stateStr;
    public int createOrderTime;
    public String client;
    public long guestEndTime;

    public String depotServiceTitle;

    public ArrayList<CustomerLeaveProductEntity> items;
    public ArrayList<CustomerLeaveButtonEntity> buttons;
    public ArrayList<CustomerLeaveTakeGoodsEntity> pickupOrderRespVos;

    public CustomerLeaveOrderDetailEntity() {
    }

    /**
     * The read order mirrors writeToParcel exactly, including doubles for the coordinates, an int
     * for createOrderTime and a long for guestEndTime. Reading a value with a different width than
     * it was written with would misalign every field after it.
     */
    protected CustomerLeaveOrderDetailEntity(Parcel in) {
        guestOrderCode = in.readString();
        orderCode = in.readString();
        depotCode = in.readString();
        depotName = in.readString();
        depotLat = in.readDouble();
        depotLon = in.readDouble();
        remark = in.readString();
        deliverType = in.readString();
        state = in.readString();
        stateStr = in.readString();
        createOrderTime = in.readInt();
        client = in.readString();
        guestEndTime = in.readLong();
        depotServiceTitle = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so items,
        // buttons and pickupOrderRespVos can come back null and callers should check before
        // iterating.
        items = in.createTypedArrayList(CustomerLeaveProductEntity.CREATOR);
        buttons = in.createTypedArrayList(CustomerLeaveButtonEntity.CREATOR);
        pickupOrderRespVos = in.createTypedArrayList(CustomerLeaveTakeGoodsEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guestOrderCode);
        dest.writeString(orderCode);
        dest.writeString(depotCode);
        dest.writeString(depotName);
        dest.writeDouble(depotLat);
        dest.writeDouble(depotLon);
        dest.writeString(remark);
        dest.writeString(deliverType);
        dest.writeString(state);
        dest.writeString(stateStr);
        dest.writeInt(createOrderTime);
        dest.writeString(client);
        dest.writeLong(guestEndTime);
        dest.writeString(depotServiceTitle);
        // The three lists are written last and in the same order the constructor reads them.
        dest.writeTypedList(items);
        dest.writeTypedList(buttons);
        dest.writeTypedList(pickupOrderRespVos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerLeaveOrderDetailEntity> CREATOR = new Creator<CustomerLeaveOrderDetailEntity>() {
        @Override
        public CustomerLeaveOrderDetailEntity createFromParcel(Parcel in) {
            return new CustomerLeaveOrderDetailEntity(in);
        }

        @Override
        public CustomerLeaveOrderDetailEntity[] newArray(int size) {
            return new CustomerLeaveOrderDetailEntity[size];
        }
    };
}
