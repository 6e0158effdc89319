/*
 * Parcelable description of one member advert: type, title, show types, day and money counts, and
 * a link and picture URL. writeToParcel, the Parcel constructor and readFromParcel all walk the
 * fields in one order, so a change to one must be made to all three.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeMemberAdvEntity implements Parcelable {
    public String advertiseType;
    public String title;
    public String memberAdvShowTypes;
    /**
     * Boxed so that absent values stay null; see the writeValue and readValue pairing below.
     */
    public Integer endDays;
    public Integer buttonMoney;
    private String url;
    private String picUrl;


    public HomeMemberAdvEntity() {
    }

    protected HomeMemberAdvEntity(Parcel in) {
        advertiseType = in.readString();
        title = in.readString();
        memberAdvShowTypes = in.readString();
        // readValue returns whatever writeValue tagged, including null, so the cast yields null
        // for a missing count instead of failing.
        endDays = (Integer) in.readValue(Integer.class.getClassLoader());
        buttonMoney = (Integer) in.readValue(Integer.class.getClassLoader());
        url = in.readString();
        picUrl = in.readString();
    }

    public static final Creator<HomeMemberAdvEntity> CREATOR = new Creator<HomeMemberAdvEntity>() {
        @Override
        public HomeMemberAdvEntity createFromParcel(Parcel in) {
            return new HomeMemberAdvEntity(in);
        }

        @Override
        public HomeMemberAdvEntity[] newArray(int size) {
            return new HomeMemberAdvEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(advertiseType);
        dest.writeString(title);
        dest.writeString(memberAdvShowTypes);
        // writeValue records a type tag before the value, which lets a null Integer survive the
        // round trip; writeInt would fail on unboxing null.
        dest.writeValue(endDays);
        dest.writeValue(buttonMoney);
        dest.writeString(url);
        dest.writeString(picUrl);
    }

    /**
     * Refills an existing instance from the same sequence the constructor reads.
     */
    public void readFromParcel(Parcel in) {
        advertiseType = in.readString();
        title = in.readString();
        memberAdvShowTypes = in.readString();
        endDays = (Integer) in.readValue(Integer.class.getClassLoader());
        buttonMoney = (Integer) in.readValue(Integer.class.getClassLoader());
        url = in.readString();
        picUrl = in.readString();
    }
}
