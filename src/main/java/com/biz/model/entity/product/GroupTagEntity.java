/*
 * Holds a type string and a list of tag strings and carries them across Android Parcels; the
 * protected constructor reads fields in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupTagEntity implements Parcelable {
    public String type;
    public List<String> tags;

    public GroupTagEntity() {
    }

    protected GroupTagEntity(Parcel in) {
        type = in.readString();
        // Reads the list written by writeStringList below and rebuilds it as a new ArrayList; a
        // null list written comes back null.
        tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeStringList(tags);
    }

    public static final Creator<GroupTagEntity> CREATOR = new Creator<GroupTagEntity>() {
        @Override
        public GroupTagEntity createFromParcel(Parcel in) {
            return new GroupTagEntity(in);
        }

        @Override
        public GroupTagEntity[] newArray(int size) {
            return new GroupTagEntity[size];
        }
    };
}
