/*
 * Holds one delivery or consignee address with its region ids and names, coordinates, label and
 * timestamps, and lets it cross Android component boundaries both as a Parcelable and through Java
 * serialization. The Parcel constructor and writeToParcel move the same fields in the same order,
 * so the two must be edited together. getId and getLastOrderTime smooth over fields that may be
 * unset, getLatlng turns the login coordinates into a Baidu map point, and toJson renders the
 * whole object through GsonUtil.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.biz.util.GsonUtil;

import java.io.Serializable;

public class AddressEntity implements Parcelable,Serializable {

    public long id;
    public String consigneeName;
    public String mobile;
    public String detailAddress;
    public int cityId;
    public String cityName;
    public int districtId;
    public String districtName;
    public int provinceId;
    public String provinceName;
    public String labelName;
    /**
     * Boxed so it can be null; it is parcelled with writeValue and readValue, which carry the null
     * through.
     */
    public Long memberrAddressLabelId;
    public String addressType;
    public boolean defaultAddress;
    public String addressName;
    public double loginLat;
    public double loginLon;
    public String consigneeMobile;
    public String consigneeAddress;
    public long consigneeId;
    public String lastOrderTime;

    public double consigneeLat;
    public double consigneeLon;
    public String createTimestamp;
    public String updateTimestamp;
    /**
     * These defaults apply only to objects built with the no-argument constructor; the Parcel
     * constructor overwrites both from the stream.
     */
    public boolean isAvailable = true;
    public boolean isShowDisableTitle = false;



    /**
     * Prefers consigneeId when it is positive and falls back to id otherwise, e.g. consigneeId 7
     * and id 42 give 7, while consigneeId 0 and id 42 give 42.
     */
    public long getId(){
        if (consigneeId > 0)
            return consigneeId;
        else
            return id;
    }


    /**
     * Returns an empty string instead of null so callers can use the value directly.
     */
    public String getLastOrderTime() {
        return null == lastOrderTime ? "" : lastOrderTime;
    }
    /**
     * Built from loginLat and loginLon only; consigneeLat and consigneeLon are not used here.
     */
    public LatLng getLatlng(){
        return new LatLng(this.loginLat, this.loginLon);
    }

    public AddressEntity(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value onto the wrong field. Booleans come back from bytes, where any nonzero value
     * means true.
     */
    protected AddressEntity(Parcel in) {
        id = in.readLong();
        consigneeName = in.readString();
        mobile = in.readString();
        detailAddress = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        districtId = in.readInt();
        districtName = in.readString();
        provinceId = in.readInt();
        provinceName = in.readString();
        labelName = in.readString();
        memberrAddressLabelId = (Long) in.readValue(Long.class.getClassLoader());
        addressType = in.readString();
        defaultAddress = in.readByte() != 0;
        addressName = in.readString();
        loginLat = in.readDouble();
        loginLon = in.readDouble();
        consigneeMobile = in.readString();
        consigneeAddress = in.readString();
        consigneeId = in.readLong();
        lastOrderTime = in.readString();
        consigneeLat = in.readDouble();
        consigneeLon = in.readDouble();
        createTimestamp = in.readString();
        updateTimestamp = in.readString();
        isAvailable = in.readByte() != 0;
        isShowDisableTitle = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(consigneeName);
        dest.writeString(mobile);
        dest.writeString(detailAddress);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(districtId);
        dest.writeString(districtName);
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeString(labelName);
        dest.writeValue(memberrAddressLabelId);
        dest.writeString(addressType);
        dest.writeByte((byte) (defaultAddress ? 1 : 0));
        dest.writeString(addressName);
        dest.writeDouble(loginLat);
        dest.writeDouble(loginLon);
        dest.writeString(consigneeMobile);
        dest.writeString(consigneeAddress);
        dest.writeLong(consigneeId);
        dest.writeString(lastOrderTime);
        dest.writeDouble(consigneeLat);
        dest.writeDouble(consigneeLon);
        dest.writeString(createTimestamp);
        dest.writeString(updateTimestamp);
        dest.writeByte((byte) (isAvailable ? 1 : 0));//if isAvailable == true, byte == 1
        dest.writeByte((byte) (isShowDisableTitle ? 1 : 0));//if isShowDisableTitle == true, byte == 1
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };


    public String toJson(){
        return GsonUtil.toPrettyJson(this);
    }
}
