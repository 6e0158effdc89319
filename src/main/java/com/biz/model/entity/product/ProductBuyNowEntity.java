/*
 * Carries one product's buy-now parameters (code, quantity, frozen quantity, spec text and unit
 * text) through Android Parcels. The Parcel constructor, readFromParcel and writeToParcel all use
 * the same positional order (string, int, int, string, string), so adding or moving a field means
 * changing all three together, or every later field is read from the wrong position.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的立即购买参数
 */
public class ProductBuyNowEntity implements Parcelable {

    /**
     * 商品编码
     */
    public String productCode;

    /**
     * 商品的数量
     */
    public int quantity;

    /**
     * 冰冻部分商品的数量
     */
    public int iceQuantity;

    /**
     * 商品的规格（文案）
     */
    public String scale;

    /**
     * 商品的计量单位（文案）
     */
    public String unitName;

    public ProductBuyNowEntity(String productCode, int quantity, int iceQuantity, String scale, String unitName) {
        this.productCode = productCode;
        this.quantity = quantity;
        this.iceQuantity = iceQuantity;
        this.scale = scale;
        this.unitName = unitName;
    }

    protected ProductBuyNowEntity(Parcel in) {
        productCode = in.readString();
        quantity = in.readInt();
        iceQuantity = in.readInt();
        scale = in.readString();
        unitName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance in place from a Parcel, for callers that reuse an object
     * instead of going through CREATOR; it reads in writeToParcel order.
     */
    public void readFromParcel(Parcel dest) {
        this.productCode = dest.readString();
        this.quantity = dest.readInt();
        this.iceQuantity = dest.readInt();
        this.scale = dest.readString();
        this.unitName = dest.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCode);
        dest.writeInt(quantity);
        dest.writeInt(iceQuantity);
        dest.writeString(scale);
        dest.writeString(unitName);
    }

    /**
     * ProductBuyNowReqEntity rebuilds its item list through this CREATOR via createTypedArrayList.
     */
    public static final Creator<ProductBuyNowEntity> CREATOR = new Creator<ProductBuyNowEntity>() {
        @Override
        public ProductBuyNowEntity createFromParcel(Parcel in) {
            return new ProductBuyNowEntity(in);
        }

        @Override
        public ProductBuyNowEntity[] newArray(int size) {
            return new ProductBuyNowEntity[size];
        }
    };
}
