/*
 * Parcelable request item carrying a product code, quantity, scale and unit name. It is written
 * and read back field by field through CREATOR.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户留仓商品
 */
public class CustomerLeaveProductReqEntity implements Parcelable {
    public String productCode;
    public int quantity;
    public String scale;
    public String unitName;

    public CustomerLeaveProductReqEntity() {
    }

    /**
     * Reads String, int, String, String, in the same order as writeToParcel. quantity is a
     * primitive and defaults to 0 only if unset before writing, while the Strings may round-trip
     * as null.
     */
    protected CustomerLeaveProductReqEntity(Parcel in) {
        productCode = in.readString();
        quantity = in.readInt();
        scale = in.readString();
        unitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCode);
        dest.writeInt(quantity);
        dest.writeString(scale);
        dest.writeString(unitName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerLeaveProductReqEntity> CREATOR = new Creator<CustomerLeaveProductReqEntity>() {
        @Override
        public CustomerLeaveProductReqEntity createFromParcel(Parcel in) {
            return new CustomerLeaveProductReqEntity(in);
        }

        @Override
        public CustomerLeaveProductReqEntity[] newArray(int size) {
            return new CustomerLeaveProductReqEntity[size];
        }
    };
}
