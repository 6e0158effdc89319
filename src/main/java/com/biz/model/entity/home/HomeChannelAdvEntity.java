/*
 * Parcelable picture-and-link pair for a channel advertisement; writeToParcel writes Pic then
 * Link, readFromParcel reads them back in the same order, and CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package com.biz.model.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeChannelAdvEntity implements Parcelable {
    public HomeChannelAdvEntity() {
    }

    protected HomeChannelAdvEntity(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Creator<HomeChannelAdvEntity> CREATOR = new Creator<HomeChannelAdvEntity>() {
        @Override
        public HomeChannelAdvEntity createFromParcel(Parcel source) {
            return new HomeChannelAdvEntity(source);
        }

        @Override
        public HomeChannelAdvEntity[] newArray(int size) {
            return new HomeChannelAdvEntity[size];
        }
    };
    public String Pic;
    public String Link;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel exactly, because Parcel values carry no field names.
     */
    public void readFromParcel(Parcel parcel){
        this.Pic = parcel.readString();
        this.Link = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Pic);
        dest.writeString(this.Link);
    }
}
