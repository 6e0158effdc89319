/*
 * Product entity extended with stay-specific fields: scale, product id, weight and remaining
 * quantity. Parceling is layered. writeToParcel first lets ProductEntity write its own part, then
 * appends the four new fields, then appends a long run of inherited product fields such as prices,
 * names, images, promotion data and flags. The protected constructor consumes the Parcel in the
 * same three stages, super(in) first, so the read sequence here must stay an exact mirror of the
 * write sequence. The order detail, preview and pickup entities all rebuild their item lists
 * through this class's CREATOR.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;
import com.biz.model.entity.product.GroupTagEntity;
import com.biz.model.entity.product.ProductCouponTagEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductPromotionEntity;

/**
 * 客户留仓_商品
 */
public class CustomerLeaveProductEntity extends ProductEntity {
    public String scale;
    public String productId;
    public float weight;
    /**
     * 剩余数量
     */
    public int remainQuantity;

    public CustomerLeaveProductEntity() {
    }

    protected CustomerLeaveProductEntity(Parcel in) {
        // super(in) must come first because ProductEntity's writeToParcel runs first in
        // writeToParcel. The reads below then pick up exactly where the superclass left off.
        super(in);
        // The four subclass fields are read before the inherited ones, matching their write
        // position directly after super.writeToParcel.
        scale = in.readString();
        productId = in.readString();
        weight = in.readFloat();
        remainQuantity = in.readInt();
        // From here on, each inherited field is read with the same type it is written with: long
        // for prices and timestamps, int for counts, String lists for images and tags, and typed
        // lists or Parcelables for group tags, promotions, compensation and coupons. One mismatch
        // corrupts all reads after it.
        fclSinglePrice = in.readLong();
        fclMarketPrice = in.readLong();
        fclPrice = in.readLong();
        logo = in.readString();
        name = in.readString();
        images = in.createStringArrayList();
        introImages = in.createStringArrayList();
        packageNumber = in.readInt();
        predictTime = in.readString();
        slowWillCompensateTag = in.readString();
        groupTags = in.createTypedArrayList(GroupTagEntity.CREATOR);
        slowWillCompensate = in.readParcelable(DelayCompensateEntiy.class.getClassLoader());
        price = in.readLong();
        ewalletFclPrice = in.readLong();
        ewalletPrice = in.readLong();
        ewalletMarketPrice = in.readLong();
        ewalletFclMarketPrice = in.readLong();
        marketPrice = in.readLong();
        productCode = in.readString();
        productPromotionTag = in.createStringArrayList();
        quantity = in.readInt();
        saleStatus = in.readString();
        productName = in.readString();
        productType = in.readString();
        traceId = in.readString();
        warehouseQuantity = in.readInt();
        promotionBasicInfoVos = in.createTypedArrayList(ProductPromotionEntity.CREATOR);
        brandId = in.readLong();
        categoryId = in.readLong();
        couponNames = in.readParcelable(ProductCouponTagEntity.class.getClassLoader());
        brandTagId = in.readString();
        brandTagName = in.readString();
        brandTagCount = in.readInt();
        leftEndTimeMillisecond = in.readLong();
        leftStartTimeMillisecond = in.readLong();
        limitPurchaseQuantity = in.readInt();
        limitOnsetPurchaseQuantity = in.readInt();
        promotionPrice = in.readLong();
        promotionStatus = in.readString();
        productStatusDesc = in.readString();
        productStatus = in.readString();
        sellOffPercent = in.readInt();
        promotionTag = in.readString();
        cutPrice = in.readLong();
        participateMemberCount = in.readInt();
        deliverTime = in.readLong();
        // Booleans travel as single bytes. Any nonzero byte reads as true, and the writer only
        // emits 1 or 0.
        showStock = in.readByte() != 0;
        showRelevance = in.readByte() != 0;
        unitName = in.readString();
        isTitle = in.readByte() != 0;
        // ts is the last value read and pairs with the final writeLong in writeToParcel.
        ts = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part first so that super(in) in the constructor can consume it
        // before the subclass reads start.
        super.writeToParcel(dest, flags);
        // The subclass fields come next, followed by the inherited fields in the order the
        // constructor expects them.
        dest.writeString(scale);
        dest.writeString(productId);
        dest.writeFloat(weight);
        dest.writeInt(remainQuantity);
        dest.writeLong(fclSinglePrice);
        dest.writeLong(fclMarketPrice);
        dest.writeLong(fclPrice);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeStringList(images);
        dest.writeStringList(introImages);
        dest.writeInt(packageNumber);
        dest.writeString(predictTime);
        dest.writeString(slowWillCompensateTag);
        dest.writeTypedList(groupTags);
        dest.writeParcelable(slowWillCompensate, flags);
        dest.writeLong(price);
        dest.writeLong(ewalletFclPrice);
        dest.writeLong(ewalletPrice);
        dest.writeLong(ewalletMarketPrice);
        dest.writeLong(ewalletFclMarketPrice);
        dest.writeLong(marketPrice);
        dest.writeString(productCode);
        dest.writeStringList(productPromotionTag);
        dest.writeInt(quantity);
        dest.writeString(saleStatus);
        dest.writeString(productName);
        dest.writeString(productType);
        dest.writeString(traceId);
        dest.writeInt(warehouseQuantity);
        dest.writeTypedList(promotionBasicInfoVos);
        dest.writeLong(brandId);
        dest.writeLong(categoryId);
        dest.writeParcelable(couponNames, flags);
        dest.writeString(brandTagId);
        dest.writeString(brandTagName);
        dest.writeInt(brandTagCount);
        dest.writeLong(leftEndTimeMillisecond);
        dest.writeLong(leftStartTimeMillisecond);
        dest.writeInt(limitPurchaseQuantity);
        dest.writeInt(limitOnsetPurchaseQuantity);
        dest.writeLong(promotionPrice);
        dest.writeString(promotionStatus);
        dest.writeString(productStatusDesc);
        dest.writeString(productStatus);
        dest.writeInt(sellOffPercent);
        dest.writeString(promotionTag);
        dest.writeLong(cutPrice);
        dest.writeInt(participateMemberCount);
        dest.writeLong(deliverTime);
        // Each boolean is encoded as 1 for true and 0 for false, so it can be decoded by the != 0
        // checks in the constructor.
        dest.writeByte((byte) (showStock ? 1 : 0));
        dest.writeByte((byte) (showRelevance ? 1 : 0));
        dest.writeString(unitName);
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeLong(ts);
    }

    public static final Creator<CustomerLeaveProductEntity> CREATOR = new Creator<CustomerLeaveProductEntity>() {
        @Override
        public CustomerLeaveProductEntity createFromParcel(Parcel in) {
            return new CustomerLeaveProductEntity(in);
        }

        @Override
        public CustomerLeaveProductEntity[] newArray(int size) {
            return new CustomerLeaveProductEntity[size];
        }
    };
}
