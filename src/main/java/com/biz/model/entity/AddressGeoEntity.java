/*
 * Carries province, city and district ids and names plus a POI address string, and passes them
 * between Android components as a Parcelable; the Parcel constructor reads the seven fields in the
 * same order writeToParcel writes them.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省市区地址信息
 */
public class AddressGeoEntity implements Parcelable {
    public int cityId;
    public String cityName;
    public int districtId;
    public String districtName;
    public int provinceId;
    public String provinceName;
    public String poiAddress;

    /**
     * Used by CREATOR; keep its read order identical to writeToParcel, since Parcel values have no
     * names and are matched by position only.
     */
    protected AddressGeoEntity(Parcel in) {
        cityId = in.readInt();
        cityName = in.readString();
        districtId = in.readInt();
        districtName = in.readString();
        provinceId = in.readInt();
        provinceName = in.readString();
        poiAddress = in.readString();
    }

    public static final Creator<AddressGeoEntity> CREATOR = new Creator<AddressGeoEntity>() {
        @Override
        public AddressGeoEntity createFromParcel(Parcel in) {
            return new AddressGeoEntity(in);
        }

        @Override
        public AddressGeoEntity[] newArray(int size) {
            return new AddressGeoEntity[size];
        }
    };

    public AddressGeoEntity() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(districtId);
        dest.writeString(districtName);
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeString(poiAddress);
    }
}
