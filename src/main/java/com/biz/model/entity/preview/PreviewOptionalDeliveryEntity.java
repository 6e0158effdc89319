/*
 * Describes one delivery option on the preview page: its type, whether it can be reserved, whether
 * it is reserved by default, a time text and three time values. The three constants hold type
 * codes, while deliverType is a free string that this class never checks against them.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览页使用_可选配送方式
 */
public class PreviewOptionalDeliveryEntity implements Parcelable {
    public static final String USER_TRANSPORT = "USER_TRANSPORT";   //自己拿
    public static final String STORE_TRANSPORT = "STORE_TRANSPORT"; //登门自取
    public static final String THRID_TRANSPORT = "THRID_TRANSPORT"; //第三方物流

    /**
     * 配送方式
     */
    public String deliverType;
    /**
     * 是否可以预约
     */
    public boolean canReserve;
    /**
     * 后台默认是否预约
     */
    public boolean isReserve;
    /**
     * Kept as a string and parcelled unchanged; it is not parsed here.
     */
    public String deliveriesTime;

    /**
     * 最开始系统提示的时间
     */
    public long startFetchTime;

    /**
     * 选择的登门自取时间
     */
    public long selectedFetchTime;

    /**
     * 订单预约时间
     */
    public long reserveTime;

    /**
     * All three times start at 0 and both flags at false until they are set.
     */
    public PreviewOptionalDeliveryEntity() {
    }

    protected PreviewOptionalDeliveryEntity(Parcel in) {
        this.deliverType = in.readString();
        // The two flags are each stored as one byte, canReserve before isReserve; swapping the
        // reads here would swap their values.
        this.canReserve = in.readByte() != 0;
        this.isReserve = in.readByte() != 0;
        this.deliveriesTime = in.readString();
        this.startFetchTime = in.readLong();
        this.selectedFetchTime = in.readLong();
        this.reserveTime = in.readLong();
    }

    /**
     * Used by PreviewOrderEntity both for its list of options and for the single selected option.
     */
    public static final Creator<PreviewOptionalDeliveryEntity> CREATOR = new Creator<PreviewOptionalDeliveryEntity>() {
        @Override
        public PreviewOptionalDeliveryEntity createFromParcel(Parcel source) {
            return new PreviewOptionalDeliveryEntity(source);
        }

        @Override
        public PreviewOptionalDeliveryEntity[] newArray(int size) {
            return new PreviewOptionalDeliveryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliverType);
        dest.writeByte(this.canReserve ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReserve ? (byte) 1 : (byte) 0);
        dest.writeString(this.deliveriesTime);
        dest.writeLong(this.startFetchTime);
        dest.writeLong(this.selectedFetchTime);
        dest.writeLong(this.reserveTime);
    }
}
