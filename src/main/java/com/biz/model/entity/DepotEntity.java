/*
 * Holds a store's details as public fields and passes them through a Parcel. A few getters pick a
 * display value: negative business-hour timestamps are clamped to zero, and one field is preferred
 * over another when it is non-empty. The Parcel constructor, readFromParcel and writeToParcel must
 * list the fields in the same order with matching types. That includes the nested
 * CenterIconEntity, written and read as a Parcelable.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DepotEntity implements Parcelable {

    public String name;
    public String address;
    public String enableStatus;
    public String beginBusiness;
    public String endBusiness;
    public String telPhone;
    /**
     * Coordinates are written and read as doubles, with no null state; an unset coordinate is 0.0.
     */
    public double depotLatitude;
    public double depotLongitude;
    public String depotCode;
    public String deliveriesTime;
    public String slowWillCompensateTag;
    /**
     * Read through getBeginBusiness/getEndBusiness, which turn values at or below zero into 0.
     */
    public long beginBusinessTs;
    public long endBusinessTs;
    public int minutes;
    public long systemTime;
    public String depotName;
    public String distance;
    public long deliverPrice;
    public long svipDdeliverPrice;
    public long vipDeliverPrice;
    public String periodStr;
    public boolean havePresell;
    //门店当前管辖中心icon
    public CenterIconEntity dockCenterIcon;
    //门店运费描述
    public String deliveryFeeTip;
    //门店简称(标记)
    public String shortName;

    public String deliveriesTimeTitle;

    public DepotEntity() {
    }

    /**
     * Used by CREATOR; the field order here must match writeToParcel.
     */
    protected DepotEntity(Parcel in) {
        name = in.readString();
        address = in.readString();
        enableStatus = in.readString();
        beginBusiness = in.readString();
        endBusiness = in.readString();
        telPhone = in.readString();
        depotLatitude = in.readDouble();
        depotLongitude = in.readDouble();
        depotCode = in.readString();
        deliveriesTime = in.readString();
        slowWillCompensateTag = in.readString();
        beginBusinessTs = in.readLong();
        endBusinessTs = in.readLong();
        minutes = in.readInt();
        systemTime = in.readLong();
        depotName = in.readString();
        distance = in.readString();
        deliverPrice = in.readLong();
        svipDdeliverPrice = in.readLong();
        vipDeliverPrice = in.readLong();
        periodStr = in.readString();
        havePresell = in.readByte() != 0;
        // Uses CenterIconEntity's class loader so the nested object can be rebuilt; a null written
        // by writeParcelable comes back as null.
        dockCenterIcon = in.readParcelable(CenterIconEntity.class.getClassLoader());
        deliveryFeeTip = in.readString();
        shortName = in.readString();
        deliveriesTimeTitle = in.readString();
    }

    public static final Creator<DepotEntity> CREATOR = new Creator<DepotEntity>() {
        @Override
        public DepotEntity createFromParcel(Parcel in) {
            return new DepotEntity(in);
        }

        @Override
        public DepotEntity[] newArray(int size) {
            return new DepotEntity[size];
        }
    };

    public long getBeginBusiness() {
        // Clamps to non-negative, e.g. -5 or 0 both give 0 and 1000 gives 1000.
        return beginBusinessTs > 0 ? beginBusinessTs : 0;
    }

    public long getEndBusiness() {
        return endBusinessTs > 0 ? endBusinessTs : 0;
    }

    public String getDepotName() {
        // A non-empty name wins; otherwise depotName is returned even if it is null or empty.
        if(!TextUtils.isEmpty(name)){
            return name;
        }
        return depotName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeliveriesTimeStr() {
        // Same preference pattern: a non-empty deliveriesTimeTitle wins over deliveriesTime.
        if(!TextUtils.isEmpty(deliveriesTimeTitle)){
            return deliveriesTimeTitle;
        }
        return deliveriesTime;
    }

    /**
     * Refills an existing instance; must read in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        address = in.readString();
        enableStatus = in.readString();
        beginBusiness = in.readString();
        endBusiness = in.readString();
        telPhone = in.readString();
        depotLatitude = in.readDouble();
        depotLongitude = in.readDouble();
        depotCode = in.readString();
        deliveriesTime = in.readString();
        slowWillCompensateTag = in.readString();
        beginBusinessTs = in.readLong();
        endBusinessTs = in.readLong();
        minutes = in.readInt();
        systemTime = in.readLong();
        depotName = in.readString();
        distance = in.readString();
        deliverPrice = in.readLong();
        svipDdeliverPrice = in.readLong();
        vipDeliverPrice = in.readLong();
        periodStr = in.readString();
        havePresell = in.readByte() != 0;
        dockCenterIcon = in.readParcelable(CenterIconEntity.class.getClassLoader());
        deliveryFeeTip = in.readString();
        shortName = in.readString();
        deliveriesTimeTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the Parcel layout both readers follow.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(enableStatus);
        dest.writeString(beginBusiness);
        dest.writeString(endBusiness);
        dest.writeString(telPhone);
        dest.writeDouble(depotLatitude);
        dest.writeDouble(depotLongitude);
        dest.writeString(depotCode);
        dest.writeString(deliveriesTime);
        dest.writeString(slowWillCompensateTag);
        dest.writeLong(beginBusinessTs);
        dest.writeLong(endBusinessTs);
        dest.writeInt(minutes);
        dest.writeLong(systemTime);
        dest.writeString(depotName);
        dest.writeString(distance);
        dest.writeLong(deliverPrice);
        dest.writeLong(svipDdeliverPrice);
        dest.writeLong(vipDeliverPrice);
        dest.writeString(periodStr);
        dest.writeByte((byte) (havePresell ? 1 : 0));
        // Passes the caller's flags on to the nested object's own writeToParcel.
        dest.writeParcelable(dockCenterIcon, flags);
        dest.writeString(deliveryFeeTip);
        dest.writeString(shortName);
        dest.writeString(deliveriesTimeTitle);
    }

}
