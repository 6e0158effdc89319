/*
 * Holds a delivery type, its charge and an appointment flag, parcelled as a string, a long and a
 * single byte in that order; the parcel constructor must read them in the same order.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览页使用_配送方式
 */
public class PreviewDeliveryEntity implements Parcelable {
    public String deliverType;
    /**
     * A long that defaults to 0 when not set; it cannot carry a fractional part.
     */
    public long deliveryMoney;

    /**
     * 是否预约
     */
    public boolean isAppointment;

    public PreviewDeliveryEntity() {
    }

    protected PreviewDeliveryEntity(Parcel in) {
        this.deliverType = in.readString();
        this.deliveryMoney = in.readLong();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        this.isAppointment = in.readByte() != 0;
    }

    public static final Creator<PreviewDeliveryEntity> CREATOR = new Creator<PreviewDeliveryEntity>() {
        @Override
        public PreviewDeliveryEntity createFromParcel(Parcel source) {
            return new PreviewDeliveryEntity(source);
        }

        @Override
        public PreviewDeliveryEntity[] newArray(int size) {
            return new PreviewDeliveryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliverType);
        dest.writeLong(this.deliveryMoney);
        dest.writeByte(this.isAppointment ? (byte) 1 : (byte) 0);
    }
}
