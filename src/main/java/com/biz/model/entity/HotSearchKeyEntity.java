/*
 * Parcelable pair of a display label and the value to search with. writeToParcel writes showName
 * then searchValue, and the Parcel constructor reads them back in that order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HotSearchKeyEntity implements Parcelable {

    /**
     * Text shown to the user; searchValue is kept separately so the label and the query can
     * differ.
     */
    public String showName;
    public String searchValue;

    public HotSearchKeyEntity() {
    }

    protected HotSearchKeyEntity(Parcel in) {
        showName = in.readString();
        searchValue = in.readString();
    }

    public static final Creator<HotSearchKeyEntity> CREATOR = new Creator<HotSearchKeyEntity>() {
        @Override
        public HotSearchKeyEntity createFromParcel(Parcel in) {
            return new HotSearchKeyEntity(in);
        }

        @Override
        public HotSearchKeyEntity[] newArray(int size) {
            return new HotSearchKeyEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showName);
        dest.writeString(searchValue);
    }


}
