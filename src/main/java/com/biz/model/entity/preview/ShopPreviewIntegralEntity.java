/*
 * Carries the points-deduction settings for a preview: an enabled flag, an info text, a lower
 * limit, a step size, and the points used. It can be passed in a Parcel. The stream order is info,
 * consumeLower, consumeMinRadix, discountIntegralConsume and then enable, so enable is declared
 * first but serialized last. The constructor, readFromParcel and writeToParcel must keep that
 * order in step.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopPreviewIntegralEntity implements Parcelable {
    //是否可用
    public boolean enable;
    //描述
    public String info;
    //积分抵扣，下限(分)
    public int consumeLower;
    //积分抵扣，最小步进精度(分)
    public int consumeMinRadix;
    //拿来抵扣的积分
    public int discountIntegralConsume;

    public ShopPreviewIntegralEntity() {
    }

    /**
     * Reads in the same order that writeToParcel writes. The enable byte comes last, and any
     * nonzero value means true.
     */
    protected ShopPreviewIntegralEntity(Parcel in) {
        info = in.readString();
        consumeLower = in.readInt();
        consumeMinRadix = in.readInt();
        discountIntegralConsume = in.readInt();
        enable = in.readByte() != 0;
    }

    /**
     * 从 Parcel 重新读取全部字段
     *
     * @param parcel 数据来源
     */
    public void readFromParcel(Parcel parcel) {
        // Refills this instance in place. The Parcel must be positioned at data produced by
        // writeToParcel.
        info = parcel.readString();
        consumeLower = parcel.readInt();
        consumeMinRadix = parcel.readInt();
        discountIntegralConsume = parcel.readInt();
        enable = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeInt(consumeLower);
        dest.writeInt(consumeMinRadix);
        dest.writeInt(discountIntegralConsume);
        // Writes enable as 1 or 0 after the three ints, which is where both readers expect it.
        dest.writeByte( enable ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This Creator lets the platform rebuild instances from a Parcel and allocate typed arrays.
     */
    public static final Creator<ShopPreviewIntegralEntity> CREATOR = new Creator<ShopPreviewIntegralEntity>() {
        @Override
        public ShopPreviewIntegralEntity createFromParcel(Parcel in) {
            return new ShopPreviewIntegralEntity(in);
        }

        @Override
        public ShopPreviewIntegralEntity[] newArray(int size) {
            return new ShopPreviewIntegralEntity[size];
        }
    };
}
