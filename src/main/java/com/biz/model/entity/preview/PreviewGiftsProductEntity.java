/*
 * Describes one optional gift product on the preview page, including its coupon, points and
 * quantity data and a selected flag, so a chosen gift can be passed on as a whole object. All
 * nineteen fields are written by writeToParcel and read back by the protected constructor in the
 * identical sequence of long, string, int and byte calls. A mismatch in type or position shifts
 * every following field.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览页使用_自选赠品
 * -针对自选赠品：用户在那选择商品后，再传递里面的对象
 */
public class PreviewGiftsProductEntity implements Parcelable {
    public long brandId;
    public long categoryId;
    public String giftCouponCode;
    public String giftCouponName;
    public int giftIntegral;
    public String giftType;
    public String logo;
    public long price;
    public String productCode;
    public String productName;
    public long productId;
    public int quantity;
    public String shippingLevel;
    public int weight;
    public String typeName;
    public String unitName;

    /**
     * Local selection state, parcelled as a single byte like the other flags.
     */
    public boolean selected;

    /**
     * complimentaryQuantity and complimentaryQuantityStep are plain ints that default to 0; this
     * class only stores the step and never applies it to the quantity.
     */
    public int complimentaryQuantity;
    public int complimentaryQuantityStep;

    /**
     * All numeric fields start at 0, strings at null and selected at false.
     */
    public PreviewGiftsProductEntity() {
    }

    protected PreviewGiftsProductEntity(Parcel in) {
        this.brandId = in.readLong();
        this.categoryId = in.readLong();
        this.giftCouponCode = in.readString();
        this.giftCouponName = in.readString();
        this.giftIntegral = in.readInt();
        this.giftType = in.readString();
        this.logo = in.readString();
        this.price = in.readLong();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.productId = in.readLong();
        this.quantity = in.readInt();
        this.shippingLevel = in.readString();
        this.weight = in.readInt();
        this.typeName = in.readString();
        this.unitName = in.readString();
        // Read as a byte, so any nonzero value restores selected as true.
        this.selected = in.readByte() != 0;
        this.complimentaryQuantity = in.readInt();
        this.complimentaryQuantityStep = in.readInt();
    }

    /**
     * Creator used when a list of gifts is read with createTypedArrayList, as PreviewOrderEntity
     * does.
     */
    public static final Creator<PreviewGiftsProductEntity> CREATOR = new Creator<PreviewGiftsProductEntity>() {
        @Override
        public PreviewGiftsProductEntity createFromParcel(Parcel source) {
            return new PreviewGiftsProductEntity(source);
        }

        @Override
        public PreviewGiftsProductEntity[] newArray(int size) {
            return new PreviewGiftsProductEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.brandId);
        dest.writeLong(this.categoryId);
        dest.writeString(this.giftCouponCode);
        dest.writeString(this.giftCouponName);
        dest.writeInt(this.giftIntegral);
        dest.writeString(this.giftType);
        dest.writeString(this.logo);
        dest.writeLong(this.price);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeLong(this.productId);
        dest.writeInt(this.quantity);
        dest.writeString(this.shippingLevel);
        dest.writeInt(this.weight);
        dest.writeString(this.typeName);
        dest.writeString(this.unitName);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.complimentaryQuantity);
        dest.writeInt(this.complimentaryQuantityStep);
    }
}
