/*
 * Top-level preview data: consignee address, depot, the store order and a wallet balance, plus the
 * payable amount and a summary code. Nested objects are parcelled through their own Parcelable
 * implementations. The wallet is the exception: it goes through Java serialization inside the same
 * parcel.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;

/**
 * 预览页使用
 */
public class PreviewEntity implements Parcelable {
    public AddressEntity consignee;
    public DepotEntity depot;
    public PreviewOrderEntity storeOrder;
    public ShopPreviewWalletEntity balanceRespVo;
    public long payableAmount;
    public String orderSummaryCode;

    public PreviewEntity() {
    }

    protected PreviewEntity(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so that its Creator can be
        // found; a null written by writeParcelable reads back as null.
        this.consignee = in.readParcelable(AddressEntity.class.getClassLoader());
        this.depot = in.readParcelable(DepotEntity.class.getClassLoader());
        this.storeOrder = in.readParcelable(PreviewOrderEntity.class.getClassLoader());
        // Must stay in step with writeSerializable below; the cast fails if an object of a
        // different type was written.
        this.balanceRespVo = (ShopPreviewWalletEntity) in.readSerializable();
        this.payableAmount = in.readLong();
        this.orderSummaryCode = in.readString();
    }

    public static final Creator<PreviewEntity> CREATOR = new Creator<PreviewEntity>() {
        @Override
        public PreviewEntity createFromParcel(Parcel source) {
            return new PreviewEntity(source);
        }

        @Override
        public PreviewEntity[] newArray(int size) {
            return new PreviewEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.consignee, flags);
        dest.writeParcelable(this.depot, flags);
        dest.writeParcelable(this.storeOrder, flags);
        dest.writeSerializable(this.balanceRespVo);
        dest.writeLong(this.payableAmount);
        dest.writeString(this.orderSummaryCode);
    }
}
