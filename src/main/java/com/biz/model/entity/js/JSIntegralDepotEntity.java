/*
 * Carries a store's name and code as an Android Parcelable, so it can pass between components for
 * script-side store queries. writeToParcel writes both strings in a fixed order, name then code.
 * The Parcel constructor reads them back in that same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.biz.model.entity.js;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des : 积分商品门店信息，供给js查询门店信息使用
 */
public class JSIntegralDepotEntity implements Parcelable{
    //门店名称
    String depotName;
    //门店编码
    String depotCode;

    public JSIntegralDepotEntity(){}

    protected JSIntegralDepotEntity(Parcel in) {
        depotName = in.readString();
        depotCode = in.readString();
    }

    public static final Creator<JSIntegralDepotEntity> CREATOR = new Creator<JSIntegralDepotEntity>() {
        @Override
        public JSIntegralDepotEntity createFromParcel(Parcel in) {
            return new JSIntegralDepotEntity(in);
        }

        @Override
        public JSIntegralDepotEntity[] newArray(int size) {
            return new JSIntegralDepotEntity[size];
        }
    };

    public String getDepotName() {
        return depotName;
    }

    /**
     * Returns this so that setters can be chained, for example new
     * JSIntegralDepotEntity().setDepotName(n).setDepotCode(c).
     */
    public JSIntegralDepotEntity setDepotName(String depotName) {
        this.depotName = depotName;
        return this;
    }

    public String getDepotCode() {
        return depotCode;
    }

    public JSIntegralDepotEntity setDepotCode(String depotCode) {
        this.depotCode = depotCode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(depotName);
        dest.writeString(depotCode);
    }
}
