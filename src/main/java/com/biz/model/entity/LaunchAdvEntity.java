/*
 * Holds a launch advertisement: a picture, a link, how many seconds to show it and an end time
 * kept as text. The fields are public and also reachable through getters and setters, and both
 * paths change the same fields. The object round-trips through a Parcel, with the constructor
 * reading in the order writeToParcel writes.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动广告页
 */

public class LaunchAdvEntity implements Parcelable {
    public String advPic;
    public String advUrl;
    public int seconds;//需要展示的秒数
    /**
     * Nothing in this class parses endTime or compares it with a clock.
     */
    public String endTime;//过期的时间

    public LaunchAdvEntity() {
    }

    /**
     * The order is advPic, advUrl, seconds, endTime. The int sits between strings, so a mismatch
     * here would misread every later field.
     */
    protected LaunchAdvEntity(Parcel in) {
        advPic = in.readString();
        advUrl = in.readString();
        seconds = in.readInt();
        endTime = in.readString();
    }

    public static final Creator<LaunchAdvEntity> CREATOR = new Creator<LaunchAdvEntity>() {
        @Override
        public LaunchAdvEntity createFromParcel(Parcel in) {
            return new LaunchAdvEntity(in);
        }

        @Override
        public LaunchAdvEntity[] newArray(int size) {
            return new LaunchAdvEntity[size];
        }
    };

    public String getAdvPic() {
        return advPic;
    }

    public void setAdvPic(String advPic) {
        this.advPic = advPic;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(advPic);
        dest.writeString(advUrl);
        dest.writeInt(seconds);
        dest.writeString(endTime);
    }
}
