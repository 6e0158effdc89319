/*
 * Describes an available app update and implements Parcelable so it can be passed between Android
 * components; writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary: 更新内容
 */
public class UpgradeEntity implements Parcelable {
    public boolean needUpdate;

    public int ifForce;
    public String version;
    public String description;
    public String url;

    /**
     * Reads ifForce, version, description, url, then needUpdate as a byte, matching writeToParcel;
     * reordering either side shifts every later value.
     */
    protected UpgradeEntity(Parcel in) {
        ifForce = in.readInt();
        version = in.readString();
        description = in.readString();
        url = in.readString();
        needUpdate = in.readByte() != 0;
    }

    public UpgradeEntity() {
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<UpgradeEntity> CREATOR = new Creator<UpgradeEntity>() {
        @Override
        public UpgradeEntity createFromParcel(Parcel in) {
            return new UpgradeEntity(in);
        }

        @Override
        public UpgradeEntity[] newArray(int size) {
            return new UpgradeEntity[size];
        }
    };

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * Forced only when ifForce is exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean getIfForce() {
        return ifForce == 1;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ifForce);
        parcel.writeString(version);
        parcel.writeString(description);
        parcel.writeString(url);
        parcel.writeByte((byte) (needUpdate ? 1 : 0));
    }
}
