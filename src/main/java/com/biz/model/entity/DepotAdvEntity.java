/*
 * Carries a store advertisement as three strings (depotCode, image, url) with getters and setters,
 * and passes it through a Parcel that holds the three strings in a fixed order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店广告
 */
public class DepotAdvEntity implements Parcelable {

    /**
     * Package-private; callers outside the package go through the getters and setters.
     */
    String depotCode;
    String image;
    String url;

    public DepotAdvEntity() {
    }

    /**
     * Reads depotCode, image, url in the same order writeToParcel writes them.
     */
    protected DepotAdvEntity(Parcel in) {
        depotCode = in.readString();
        image = in.readString();
        url = in.readString();
    }

    public static final Creator<DepotAdvEntity> CREATOR = new Creator<DepotAdvEntity>() {
        @Override
        public DepotAdvEntity createFromParcel(Parcel in) {
            return new DepotAdvEntity(in);
        }

        @Override
        public DepotAdvEntity[] newArray(int size) {
            return new DepotAdvEntity[size];
        }
    };

    public String getDepotCode() {
        return depotCode;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setDepotCode(String depotCode) {
        this.depotCode = depotCode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(depotCode);
        dest.writeString(image);
        dest.writeString(url);
    }
}
