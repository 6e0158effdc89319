/*
 * Holds one delay-compensation record as public string fields plus a list of group tags, and moves
 * it between Android components through a Parcel. The protected constructor reads the fields in
 * exactly the order writeToParcel writes them. Adding or reordering a field therefore means
 * changing both methods in step, or every later field is read from the wrong position.
 */
package com.biz.model.entity.order.delaycompensate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DelayCompensateEntiy implements Parcelable {
    public static final String STATUS_TIMEOUT = "TIMEDOUT";   //超时
    public static final String STATUS_NO_TIMEOUT = "NO_TIMEOUT"; //没有超时

    public String rulePageUrl;
    public String info;
    public String timeOutStatus;
    public String deliveryTimeTag;
    public String id;
    public String promotionType;
    public String name;
    public String description;
    public String shortTag;
    public String tag;
    public List<String> groupTag;
    public String infoTag;

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public DelayCompensateEntiy() {
    }

    protected DelayCompensateEntiy(Parcel in) {
        this.rulePageUrl = in.readString();
        this.info = in.readString();
        this.timeOutStatus = in.readString();
        this.deliveryTimeTag = in.readString();
        this.id = in.readString();
        this.promotionType = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.shortTag = in.readString();
        this.tag = in.readString();
        // Reads the list written by writeStringList; a null groupTag comes back as null rather
        // than as an empty list.
        this.groupTag = in.createStringArrayList();
        this.infoTag = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<DelayCompensateEntiy> CREATOR = new Parcelable.Creator<DelayCompensateEntiy>() {
        @Override
        public DelayCompensateEntiy createFromParcel(Parcel source) {
            return new DelayCompensateEntiy(source);
        }

        @Override
        public DelayCompensateEntiy[] newArray(int size) {
            return new DelayCompensateEntiy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rulePageUrl);
        dest.writeString(this.info);
        dest.writeString(this.timeOutStatus);
        dest.writeString(this.deliveryTimeTag);
        dest.writeString(this.id);
        dest.writeString(this.promotionType);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.shortTag);
        dest.writeString(this.tag);
        dest.writeStringList(this.groupTag);
        dest.writeString(this.infoTag);
    }
}
