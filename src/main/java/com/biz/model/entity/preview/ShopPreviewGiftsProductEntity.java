/*
 * Describes one gift offered in a preview, which may be a coupon, member points or another code,
 * together with its name, quantities, stock, price, face value, display texts and flags. It can be
 * passed in a Parcel. The protected constructor, readFromParcel and writeToParcel handle all
 * eighteen declared fields in one fixed order, and that order differs from the declaration order.
 * For example, giftIntegral, logo and price come right after selected, and faceValue comes after
 * stockQuantity. Any new field needs the same slot in all three methods.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopPreviewGiftsProductEntity implements Parcelable, Cloneable {

    /**
     * 优惠券
     */
    public static final String TYPE_COUPON = "COUPON";

    /**
     * 会员积分
     */
    public static final String TYPE_MEMBER_POINT = "MEMBER_POINT";

    /**
     * 赠送类型
     */
    public String giftType;

    /**
     * 赠品编码
     *
     * <pre>
     *     1：优惠券赠送为优惠券映射编码
     *     2：会员积分赠送为会员积分编码
     *     3、商品赠送为商品编码
     * </pre>
     */
    public String giftCode;

    /**
     * 赠品名称
     */
    public String giftName;

    /**
     * 赠品数量
     */
    public int quantity;

    /**
     * 是否已选中，前台展示用
     */
    public boolean selected;

    /**
     * 优惠券面值
     */
    public float faceValue;
    /**
     * 优惠券面值(字符串)
     */
    public String faceValueShow;

    /**
     * 赠送单位名称
     */
    public String unitName;

    /**
     * 活动类型名称(如：购赠、下单购赠、客户分层赠送、兑换)
     */
    public String promotionTypeName;

    /**
     * 活动类型
     */
    public String promotionTypeCode;

    /**
     * 会员积分赠送数量
     */
    public int giftIntegral;

    /**
     * 赠送类型-名称
     */
    public String typeName;

    /**
     * 赠品库存
     */
    public int stockQuantity;

    /**
     * 赠品Logo
     */
    public String logo;

    /**
     * 已购商品对应赠品件数
     */
    public int complimentaryQuantity;

    /**
     * 满赠包数
     *
     * <pre>
     *     比如1买1，满赠包数为2；2买1，满赠包数为0
     * </pre>
     */
    public int complimentaryQuantityStep;

    /**
     * 满赠商品
     * 当前sku体现的成本
     */
    public long price;

    /**
     * 记录选择是否超过极限
     * 0 不能, 1: 能
     */
    public boolean isOverLimit;

    public ShopPreviewGiftsProductEntity() {
    }

    /**
     * Reads the fields in the exact order writeToParcel uses. Reading even one of them out of
     * turn, such as the long price before the int giftIntegral, misreads every field after it.
     */
    protected ShopPreviewGiftsProductEntity(Parcel in) {
        giftType = in.readString();
        giftCode = in.readString();
        giftName = in.readString();
        quantity = in.readInt();
        // Any nonzero byte counts as selected. The writer only emits 1 or 0.
        selected = in.readByte() != 0;
        giftIntegral = in.readInt();
        logo = in.readString();
        price = in.readLong();
        complimentaryQuantity = in.readInt();
        complimentaryQuantityStep = in.readInt();
        stockQuantity = in.readInt();
        // faceValue travels as a float, while its display text faceValueShow travels as a separate
        // string. Neither one is derived from the other here.
        faceValue = in.readFloat();
        faceValueShow = in.readString();
        typeName = in.readString();
        promotionTypeCode = in.readString();
        promotionTypeName = in.readString();
        unitName = in.readString();
        // isOverLimit is the last field in the stream, so it is decoded only after all seventeen
        // earlier fields have been read.
        isOverLimit = in.readByte() != 0;
    }

    /**
     * 从 Parcel 重新读取全部字段
     *
     * @param parcel 数据来源
     */
    public void readFromParcel(Parcel parcel) {
        // Refills this existing instance in place, using the same order as the constructor. The
        // Parcel must be positioned at data written by writeToParcel.
        giftType = parcel.readString();
        giftCode = parcel.readString();
        giftName = parcel.readString();
        quantity = parcel.readInt();
        selected = parcel.readByte() != 0;
        giftIntegral = parcel.readInt();
        logo = parcel.readString();
        price = parcel.readLong();
        complimentaryQuantity = parcel.readInt();
        complimentaryQuantityStep = parcel.readInt();
        stockQuantity = parcel.readInt();
        faceValue = parcel.readFloat();
        faceValueShow = parcel.readString();
        typeName = parcel.readString();
        promotionTypeCode = parcel.readString();
        promotionTypeName = parcel.readString();
        unitName = parcel.readString();
        isOverLimit = parcel.readByte() != 0;
    }

    /**
     * Android's Parcelable contract finds this Creator by the name CREATOR to rebuild instances
     * and to allocate typed arrays.
     */
    public static final Creator<ShopPreviewGiftsProductEntity> CREATOR = new Creator<ShopPreviewGiftsProductEntity>() {
        @Override
        public ShopPreviewGiftsProductEntity createFromParcel(Parcel in) {
            return new ShopPreviewGiftsProductEntity(in);
        }

        @Override
        public ShopPreviewGiftsProductEntity[] newArray(int size) {
            return new ShopPreviewGiftsProductEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the stream layout that both read paths follow. Reordering a
        // line here without changing them breaks every later field.
        dest.writeString(giftType);
        dest.writeString(giftCode);
        dest.writeString(giftName);
        dest.writeInt(quantity);
        // Booleans are stored as one byte, 1 or 0, matching the nonzero test on the read side.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeInt(giftIntegral);
        dest.writeString(logo);
        dest.writeLong(price);
        dest.writeInt(complimentaryQuantity);
        dest.writeInt(complimentaryQuantityStep);
        dest.writeInt(stockQuantity);
        dest.writeFloat(faceValue);
        dest.writeString(faceValueShow);
        dest.writeString(typeName);
        dest.writeString(promotionTypeCode);
        dest.writeString(promotionTypeName);
        dest.writeString(unitName);
        // isOverLimit is written as the final byte. Both readers decode it last.
        dest.writeByte(isOverLimit ? (byte) 1 : (byte) 0);
    }
}
