/*
 * Carries an order's delivery details as an Android Parcelable: type, state, fee, timestamps,
 * booking slot, pickup code, courier position and contact, and third-party express data. The
 * DELIVER_STATUS_ and TYPE_ constants name string values for the delivery state and type.
 * writeToParcel and the Parcel constructor list the same twenty-six fields in the same order, and
 * CREATOR rebuilds an instance through that constructor. Money and times are longs, the courier
 * coordinates are doubles, and isAppointment travels as a byte.
 */
package com.biz.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des : 配送信息
 */
public class OrderDeliveryEntity implements Parcelable {
    /**
     * Only this one delivery state has a constant here; other deliveryState strings have none.
     */
    public static final String DELIVER_STATUS_DISTRIBUTING = "DISTRIBUTING";// 配送中
    public static final String TYPE_THRID_TRANSPORT= "THRID_TRANSPORT";// 第三方物流
    public static final String TYPE_STORE_TRANSPORT= "STORE_TRANSPORT";// 门店配送
    public static final String TYPE_USER_TRANSPORT= "USER_TRANSPORT";// 用户自提



    public String deliverType;
    public String deliveryName;
    public String deliveriesTime;//订单期望送达时间
    public long   deliveryMoney;//订单运费
    public String deliveryState;//配送状态
    public long   deliveryTimestamp;//送达时间

    //预约送达
    public long   expectDeliveryTimestamp;//预计送达时间
    //预计送达时间右顺序偏移量，如为2 则为加两天
    public long expectDeliveryTimestampRight;
    /**
     * Sent through the Parcel as a byte, 1 for true and 0 for false.
     */
    public boolean isAppointment;
    public int        likeNums;//点赞数量
    public String     periods;//String	N	预约时分
    public long   reserveTime;//long	N	预约时间
    public long   receiveTimestamp;//送达时间
    public long   selectedFetchTime;//已选择取货时间:1521102300000,
    public String periodsDesc;//预约配送时间段 “2019-1-13, 14:00:00” “限时达配送，下单后加急配送中”

    //限时达特殊处理
    //订单状态: 待分拣=WAIT_PICKING, 超时自动取消=CANCEL_TIMEOUT
    public String timeOutStatus;
    /* 自提码 */
    public String selfCode;

    /* 送货人icon */
    public String shipIcon;
    /**
     * Courier latitude and longitude default to 0 when absent, which is a real coordinate rather
     * than a missing-value marker.
     */
    public double shipLat;
    public double shipLon;
    public String shipMan;
    public String shipManCode;
    public String shipMobile;
    public int shipScore;

    /** 第三方物流 */
    public String expressName;// 快递公司
    public String expressNumber;// 快递单号

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a matching read at the same position in the Parcel constructor.
     * receiveTimestamp is written before reserveTime, the reverse of their declaration order, and
     * the constructor reads them in that same swapped order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliverType);
        dest.writeString(this.deliveryName);
        dest.writeString(this.deliveriesTime);
        dest.writeLong(this.deliveryMoney);
        dest.writeString(this.deliveryState);
        dest.writeLong(this.deliveryTimestamp);
        dest.writeLong(this.expectDeliveryTimestamp);
        dest.writeLong(this.expectDeliveryTimestampRight);
        dest.writeByte(this.isAppointment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeNums);
        dest.writeString(this.periods);
        dest.writeLong(this.receiveTimestamp);
        dest.writeLong(this.reserveTime);
        dest.writeLong(this.selectedFetchTime);
        dest.writeString(this.periodsDesc);
        dest.writeString(this.timeOutStatus);
        dest.writeString(this.selfCode);
        dest.writeString(this.shipIcon);
        dest.writeDouble(this.shipLat);
        dest.writeDouble(this.shipLon);
        dest.writeString(this.shipMan);
        dest.writeString(this.shipManCode);
        dest.writeString(this.shipMobile);
        dest.writeInt(this.shipScore);
        dest.writeString(this.expressName);
        dest.writeString(this.expressNumber);
    }

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false.
     */
    public OrderDeliveryEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; for example, the byte after
     * expectDeliveryTimestampRight becomes isAppointment, true for any non-zero value.
     */
    protected OrderDeliveryEntity(Parcel in) {
        this.deliverType = in.readString();
        this.deliveryName = in.readString();
        this.deliveriesTime = in.readString();
        this.deliveryMoney = in.readLong();
        this.deliveryState = in.readString();
        this.deliveryTimestamp = in.readLong();
        this.expectDeliveryTimestamp = in.readLong();
        this.expectDeliveryTimestampRight = in.readLong();
        this.isAppointment = in.readByte() != 0;
        this.likeNums = in.readInt();
        this.periods = in.readString();
        this.receiveTimestamp = in.readLong();
        this.reserveTime = in.readLong();
        this.selectedFetchTime = in.readLong();
        this.periodsDesc = in.readString();
        this.timeOutStatus = in.readString();
        this.selfCode = in.readString();
        this.shipIcon = in.readString();
        this.shipLat = in.readDouble();
        this.shipLon = in.readDouble();
        this.shipMan = in.readString();
        this.shipManCode = in.readString();
        this.shipMobile = in.readString();
        this.shipScore = in.readInt();
        expressName = in.readString();
        expressNumber = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<OrderDeliveryEntity> CREATOR = new Creator<OrderDeliveryEntity>() {
        @Override
        public OrderDeliveryEntity createFromParcel(Parcel source) {
            return new OrderDeliveryEntity(source);
        }

        @Override
        public OrderDeliveryEntity[] newArray(int size) {
            return new OrderDeliveryEntity[size];
        }
    };



}
