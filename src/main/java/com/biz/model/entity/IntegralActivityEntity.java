/*
 * Parcelable points activity made of an id, a status, a descriptive base block, a tip, a surprise
 * flag and a list of prizes. The parcel order is id, status, base, prizes, isSurprise, tip, which
 * differs from the field declaration order. writeToParcel and the Parcel constructor must keep
 * that order in step. BaseBean parcels its four strings the same way.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivityEntity implements Parcelable {

    public String id;
    public BaseBean base;
    public String tip;
    public boolean isSurprise;
    public String status;
    public List<IntegralMallEntity.IntegralExchangeEntity> prizes;

    public IntegralActivityEntity() {
    }

    protected IntegralActivityEntity(Parcel in) {
        id = in.readString();
        status = in.readString();
        base = in.readParcelable(BaseBean.class.getClassLoader());
        // readList fills a fresh ArrayList, so a null prizes list written by writeList comes back
        // empty, not null. Each element must be a type that writeList can marshal.
        in.readList(prizes = new ArrayList<>(), IntegralMallEntity.IntegralExchangeEntity.class.getClassLoader());
        // The boolean is stored as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        isSurprise = in.readByte() != 0;
        tip = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeParcelable(base, flags);
        dest.writeList(prizes);
        dest.writeByte((byte) (isSurprise ? 1 : 0));
        dest.writeString(tip);
    }

    public static final Creator<IntegralActivityEntity> CREATOR = new Creator<IntegralActivityEntity>() {
        @Override
        public IntegralActivityEntity createFromParcel(Parcel in) {
            return new IntegralActivityEntity(in);
        }

        @Override
        public IntegralActivityEntity[] newArray(int size) {
            return new IntegralActivityEntity[size];
        }
    };

    /**
     * Holds the activity's name, description, start and end strings exactly as received.
     */
    public static class BaseBean implements Parcelable{
        public String name;
        public String desc;
        public String start;
        public String end;

        public BaseBean() {
        }


        protected BaseBean(Parcel in) {
            name = in.readString();
            desc = in.readString();
            start = in.readString();
            end = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(start);
            dest.writeString(end);
        }

        public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
            @Override
            public BaseBean createFromParcel(Parcel in) {
                return new BaseBean(in);
            }

            @Override
            public BaseBean[] newArray(int size) {
                return new BaseBean[size];
            }
        };
    }

}
