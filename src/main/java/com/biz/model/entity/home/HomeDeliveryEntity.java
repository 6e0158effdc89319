/*
 * Parcelable status of a store delivery order, with consignee and depot coordinates and an
 * expected receiving time. writeToParcel and readFromParcel handle the ten fields in one fixed
 * order, with strings and doubles interleaved, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.biz.model.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeDeliveryEntity implements Parcelable {
    public HomeDeliveryEntity() {
    }

    protected HomeDeliveryEntity(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Creator<HomeDeliveryEntity> CREATOR = new Creator<HomeDeliveryEntity>() {
        @Override
        public HomeDeliveryEntity createFromParcel(Parcel source) {
            return new HomeDeliveryEntity(source);
        }

        @Override
        public HomeDeliveryEntity[] newArray(int size) {
            return new HomeDeliveryEntity[size];
        }
    };
    public String orderCode;
    public String state;
    public String stateDesc;
    public String deliveryman;
    /**
     * An unset coordinate is 0.0 rather than null, because these fields are primitive doubles.
     */
    public double consigneeLat;
    public double consigneeLon;
    public String depotCode;
    public double depotLat;
    public double depotLon;
    public String expectedReceivingTime;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and types must match writeToParcel one for one; swapping a readString with a
     * readDouble shifts every later field and corrupts the result.
     */
    public void readFromParcel(Parcel parcel){
        this.orderCode = parcel.readString();
        this.state = parcel.readString();
        this.stateDesc = parcel.readString();
        this.deliveryman = parcel.readString();
        this.consigneeLat=parcel.readDouble();
        this.consigneeLon=parcel.readDouble();
        this.depotCode=parcel.readString();
        this.depotLat=parcel.readDouble();
        this.depotLon=parcel.readDouble();
        this.expectedReceivingTime=parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderCode);
        dest.writeString(this.state);
        dest.writeString(this.stateDesc);
        dest.writeString(this.deliveryman);
        dest.writeDouble(this.consigneeLat);
        dest.writeDouble(this.consigneeLon);
        dest.writeString(this.depotCode);
        dest.writeDouble(this.depotLat);
        dest.writeDouble(this.depotLon);
        dest.writeString(this.expectedReceivingTime);
    }
}
