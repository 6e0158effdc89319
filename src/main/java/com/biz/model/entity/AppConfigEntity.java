/*
 * Holds app-wide configuration strings such as URLs, icons, the support phone number, search hints
 * and popup images, along with a list of launch advertisements, and carries them between
 * components as a Parcelable. Three routines share one field order: the Parcel constructor used by
 * CREATOR, readFromParcel which refills an existing instance, and writeToParcel. Any field added
 * or moved has to change in all three at the same position, or the values after it are read into
 * the wrong fields.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppConfigEntity implements Parcelable {

    /**
     * evaluationFinishPictureUrl和evaluationFinishUrl为评价完成后添加的弹层图片和地址
     */

    public String clickUrl;
    public String content;
    public String hotKeywords;
    public String icon;
    public String pictureUrl;
    public String recommendUrl;
    public boolean registSkipUserInfo;
    public String searchPlaceHolder;
    public String shareUrl;
    public String tel400;
    public String title;
    public String evaluationFinishPictureUrl;
    public String evaluationFinishUrl;
    public String orderFinishPictureUrl;
    public String orderFinishUrl;
    public String popupAdvertisementPictureUrl;
    public String popupAdvertisementUrl;

    /**
     * Parcelled through writeTypedList and createTypedArrayList with LaunchAdvEntity.CREATOR, so a
     * null list is written as a marker and read back as null rather than as an empty list.
     */
    public List<LaunchAdvEntity> appStartAdvs;
    public String detailIcon;

    protected AppConfigEntity(Parcel in) {
        clickUrl = in.readString();
        content = in.readString();
        hotKeywords = in.readString();
        icon = in.readString();
        pictureUrl = in.readString();
        recommendUrl = in.readString();
        // The boolean is stored as one byte; writeToParcel writes 1 for true and 0 for false.
        registSkipUserInfo = in.readByte() != 0;
        searchPlaceHolder = in.readString();
        shareUrl = in.readString();
        tel400 = in.readString();
        title = in.readString();
        evaluationFinishPictureUrl = in.readString();
        evaluationFinishUrl = in.readString();
        orderFinishPictureUrl = in.readString();
        orderFinishUrl = in.readString();
        popupAdvertisementPictureUrl = in.readString();
        popupAdvertisementUrl = in.readString();
        appStartAdvs = in.createTypedArrayList(LaunchAdvEntity.CREATOR);
        detailIcon = in.readString();
    }

    public static final Creator<AppConfigEntity> CREATOR = new Creator<AppConfigEntity>() {
        @Override
        public AppConfigEntity createFromParcel(Parcel in) {
            return new AppConfigEntity(in);
        }

        @Override
        public AppConfigEntity[] newArray(int size) {
            return new AppConfigEntity[size];
        }
    };

    /**
     * Leaves every field at its default, null or false, for callers that fill it field by field.
     */
    public AppConfigEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Repeats the Parcel constructor's reads on this instance, overwriting every field including
     * appStartAdvs, which is replaced by a newly created list.
     */
    public void readFromParcel(Parcel in) {
        clickUrl = in.readString();
        content = in.readString();
        hotKeywords = in.readString();
        icon = in.readString();
        pictureUrl = in.readString();
        recommendUrl = in.readString();
        registSkipUserInfo = in.readByte() != 0;
        searchPlaceHolder = in.readString();
        shareUrl = in.readString();
        tel400 = in.readString();
        title = in.readString();
        evaluationFinishPictureUrl = in.readString();
        evaluationFinishUrl = in.readString();
        orderFinishPictureUrl = in.readString();
        orderFinishUrl = in.readString();
        popupAdvertisementPictureUrl = in.readString();
        popupAdvertisementUrl = in.readString();
        appStartAdvs = in.createTypedArrayList(LaunchAdvEntity.CREATOR);
        detailIcon = in.readString();
    }

    /**
     * The registSkipUserInfo byte sits between recommendUrl and searchPlaceHolder, so both readers
     * must read it at exactly that point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clickUrl);
        dest.writeString(content);
        dest.writeString(hotKeywords);
        dest.writeString(icon);
        dest.writeString(pictureUrl);
        dest.writeString(recommendUrl);
        dest.writeByte((byte) (registSkipUserInfo ? 1 : 0));
        dest.writeString(searchPlaceHolder);
        dest.writeString(shareUrl);
        dest.writeString(tel400);
        dest.writeString(title);
        dest.writeString(evaluationFinishPictureUrl);
        dest.writeString(evaluationFinishUrl);
        dest.writeString(orderFinishPictureUrl);
        dest.writeString(orderFinishUrl);
        dest.writeString(popupAdvertisementPictureUrl);
        dest.writeString(popupAdvertisementUrl);
        dest.writeTypedList(appStartAdvs);
        dest.writeString(detailIcon);
    }
}
