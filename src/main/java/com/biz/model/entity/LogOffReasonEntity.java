/*
 * Holds a reason entry with a code, a description and an id, all strings. It parcels the three
 * fields in declaration order, and readFromParcel refills an existing instance using the same
 * order as the Parcel constructor.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LogOffReasonEntity implements Parcelable {
   public String code;
   public String description;
   public String id;

    public LogOffReasonEntity(){}

    protected LogOffReasonEntity(Parcel in) {
        code = in.readString();
        description = in.readString();
        id = in.readString();
    }

    public static final Creator<LogOffReasonEntity> CREATOR = new Creator<LogOffReasonEntity>() {
        @Override
        public LogOffReasonEntity createFromParcel(Parcel in) {
            return new LogOffReasonEntity(in);
        }

        @Override
        public LogOffReasonEntity[] newArray(int size) {
            return new LogOffReasonEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with writeToParcel. Reading description before code would swap the two
     * values.
     */
    public void readFromParcel(Parcel source) {
        code = source.readString();
        description = source.readString();
        id = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(id);
    }
}
