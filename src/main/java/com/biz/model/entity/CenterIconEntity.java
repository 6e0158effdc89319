/*
 * Holds a link url, a picture and a label text for an icon and passes the three strings between
 * components as a Parcelable.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CenterIconEntity implements Parcelable {

    public String url;
    public String pic;
    public String text;

    /**
     * Reads url, pic and text in the same order writeToParcel writes them; swapping any two would
     * silently swap their values.
     */
    protected CenterIconEntity(Parcel in) {
        url = in.readString();
        pic = in.readString();
        text = in.readString();
    }

    public static final Creator<CenterIconEntity> CREATOR = new Creator<CenterIconEntity>() {
        @Override
        public CenterIconEntity createFromParcel(Parcel in) {
            return new CenterIconEntity(in);
        }

        @Override
        public CenterIconEntity[] newArray(int size) {
            return new CenterIconEntity[size];
        }
    };

    public CenterIconEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(pic);
        dest.writeString(text);
    }
}
