/*
 * Holds three franchiser values (disc, invt, lvl) and passes them through a Parcel in that order.
 * The @ColumnInfo annotations give Room the column names for invt and lvl.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;

public class FranchiserEntity implements Parcelable {

    public String disc;
    /**
     * Room maps this field to the column named invt.
     */
    @ColumnInfo(name = "invt")
    public String invt;
    /**
     * Boxed Integer, so a null level can be stored and can cross the Parcel through
     * writeValue/readValue.
     */
    @ColumnInfo(name = "lvl")
    public Integer lvl;

    public FranchiserEntity() {
    }

    /**
     * Reads disc, invt, lvl in the order writeToParcel writes them.
     */
    protected FranchiserEntity(Parcel in) {
        disc = in.readString();
        invt = in.readString();
        lvl = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<FranchiserEntity> CREATOR = new Creator<FranchiserEntity>() {
        @Override
        public FranchiserEntity createFromParcel(Parcel in) {
            return new FranchiserEntity(in);
        }

        @Override
        public FranchiserEntity[] newArray(int size) {
            return new FranchiserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(disc);
        dest.writeString(invt);
        dest.writeValue(lvl);
    }
}
