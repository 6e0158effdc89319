/*
 * Describes one store-delivery option: its type, whether it is enabled, and a description with its
 * description type. It can be passed in a Parcel. The Parcel constructor reads type, the enable
 * byte, description and descriptionType in the same order that writeToParcel writes them.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewStoreDeliveryTypeEntity implements Parcelable {
    public String type;
    public boolean enable;
    public String description;
    public String descriptionType;

    public PreviewStoreDeliveryTypeEntity() {
    }

    protected PreviewStoreDeliveryTypeEntity(Parcel in) {
        type = in.readString();
        // Any nonzero byte is read as true, and the writer emits only 1 or 0.
        enable = in.readByte() != 0;
        description = in.readString();
        descriptionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay the same as the read order in the Parcel constructor, or
        // the later strings shift into the wrong fields.
        dest.writeString(type);
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
        dest.writeString(description);
        dest.writeString(descriptionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this Creator to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<PreviewStoreDeliveryTypeEntity> CREATOR = new Creator<PreviewStoreDeliveryTypeEntity>() {
        @Override
        public PreviewStoreDeliveryTypeEntity createFromParcel(Parcel in) {
            return new PreviewStoreDeliveryTypeEntity(in);
        }

        @Override
        public PreviewStoreDeliveryTypeEntity[] newArray(int size) {
            return new PreviewStoreDeliveryTypeEntity[size];
        }
    };
}
