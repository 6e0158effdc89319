/*
 * Holds a card activation result: a message, a member id and a received flag, exposed through
 * getters and setters and passed between components as a Parcelable.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardActivateEntity implements Parcelable {
    /**
     * Fields are package-private, so code outside this package goes through the accessors.
     */
    String msg;
    String memberId;
    boolean received;

    public CardActivateEntity() {

    }

    /**
     * Reads memberId before msg, which differs from the field declaration order but matches
     * writeToParcel; the parcel order, not the declaration order, is what must stay in step.
     */
    protected CardActivateEntity(Parcel in) {
        memberId = in.readString();
        msg = in.readString();
        received = in.readByte() != 0;
    }

    public static final Creator<CardActivateEntity> CREATOR = new Creator<CardActivateEntity>() {
        @Override
        public CardActivateEntity createFromParcel(Parcel in) {
            return new CardActivateEntity(in);
        }

        @Override
        public CardActivateEntity[] newArray(int size) {
            return new CardActivateEntity[size];
        }
    };

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberId);
        dest.writeString(msg);
        dest.writeByte((byte) (received ? 1 : 0));
    }
}
