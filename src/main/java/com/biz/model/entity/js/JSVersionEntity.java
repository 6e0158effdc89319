/*
 * Wraps a single app version string as an Android Parcelable. writeToParcel writes that one
 * string, and the Parcel constructor, reached through CREATOR, reads it back, so a null version
 * comes back as null.
 */
package com.biz.model.entity.js;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des : APP版本号，供JS获取版本号使用
 */

public class JSVersionEntity implements Parcelable {

    String version;

    public JSVersionEntity() {

    }

    protected JSVersionEntity(Parcel in) {
        this.version = in.readString();
    }


    public static final Creator<JSVersionEntity> CREATOR = new Creator<JSVersionEntity>() {
        @Override
        public JSVersionEntity createFromParcel(Parcel source) {
            return new JSVersionEntity(source);
        }

        @Override
        public JSVersionEntity[] newArray(int size) {
            return new JSVersionEntity[size];
        }
    };

    public String getVersion() {
        return version;
    }

    /**
     * Unlike the setters of the depot entity, this returns nothing, so calls cannot be chained.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
    }
}
