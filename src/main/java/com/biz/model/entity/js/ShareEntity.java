/*
 * Holds the data for a share action (title, description, link, image, mini-program path and a
 * login flag) as an Android Parcelable. writeToParcel and the Parcel constructor must keep the
 * same order: the flag first, then the five strings from title to miniProgramPath. CREATOR
 * rebuilds instances through that constructor.
 */
package com.biz.model.entity.js;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 分享实体类
 */
public class ShareEntity implements Parcelable {
    /**
     * Travels through the Parcel as one byte, 1 for true and 0 for false.
     */
    boolean isLogin;
    String title;
    String description;//分享说明
    String url;//分享链接
    String logo;//传递的图片
    String miniProgramPath;//微信对应的小程序的访问路径


    public ShareEntity() {

    }

    protected ShareEntity(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1 that writeToParcel writes for true.
        this.isLogin = in.readByte() != 0;
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.logo = in.readString();
        this.miniProgramPath = in.readString();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the Parcel
     * constructor; a mismatch shifts every later value read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.logo);
        dest.writeString(this.miniProgramPath);
    }
}
