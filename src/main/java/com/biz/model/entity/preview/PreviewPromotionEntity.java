/*
 * Holds one promotion that an order preview offers, lets it travel between Android components as a
 * Parcel, and lets it act as a selectable radio item with an id, a title and a check state. The
 * Parcel constructor, readFromParcel and writeToParcel all handle the same six fields in one fixed
 * order: id, name, promotionType, giftUsableNum, isOverLimit, isCheck. If one of the three changes
 * without the others, every later field is misread. Two toMap variants build request maps: one
 * includes the promotion type, the other carries a given order code instead.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.MapUtils;
import com.biz.widget.RadioDialog;

import java.util.Map;

/**
 * 促销信息
 *
 */
public class PreviewPromotionEntity implements Parcelable, RadioDialog.RadioItem {
    /**
     * 下单购赠
     */
    public static final String ORDER_PURCHASE_GIFT = "ORDER_PURCHASE_GIFT";

    /**
     * 购赠
     */
    public static final String PURCHASE_GIFT = "PURCHASE_GIFT";


    /**
     * 加价换购
     */
    public static final String RAISE_PRICE_REDEMPTION = "RAISE_PRICE_REDEMPTION";

    /**
     * 编码
     */

    public long id;
    /**
     * 活动名称
     */
    public String name;

    /**
     * 促销类型 订单购赠 购赠
     */
    public String promotionType;

    /**
     * 剩余可领赠品数
     */
    public int giftUsableNum;

    /**
     * 0 不能, 1: 能
     */
    public boolean isOverLimit;

    /**
     * 是否选中
     */
    private boolean isCheck;

    public PreviewPromotionEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from one byte.
     */
    protected PreviewPromotionEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        promotionType = in.readString();
        giftUsableNum = in.readInt();
        // Any nonzero byte reads as true. The writer only emits 1 or 0, so 1 gives true and 0
        // gives false.
        isOverLimit = in.readByte() != 0;
        isCheck = in.readByte() != 0;
    }

    /**
     * This is the static Creator that Android's Parcelable contract looks up by the name CREATOR.
     * It rebuilds single instances through the protected Parcel constructor and allocates typed
     * arrays of the requested size.
     */
    public static final Creator<PreviewPromotionEntity> CREATOR = new Creator<PreviewPromotionEntity>() {
        @Override
        public PreviewPromotionEntity createFromParcel(Parcel in) {
            return new PreviewPromotionEntity(in);
        }

        @Override
        public PreviewPromotionEntity[] newArray(int size) {
            return new PreviewPromotionEntity[size];
        }
    };

    public int getGiftUsableNum() {
        return giftUsableNum;
    }

    /**
     * 从 Parcel 重新读取全部字段
     *
     * @param parcel 数据来源
     */
    public void readFromParcel(Parcel parcel) {
        // Refills this existing instance in place instead of creating a new one. It follows the
        // same read order as the constructor, so the Parcel must be positioned at data written by
        // writeToParcel.
        id = parcel.readLong();
        name = parcel.readString();
        promotionType = parcel.readString();
        giftUsableNum = parcel.readInt();
        isOverLimit = parcel.readByte() != 0;
        isCheck = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public  Object getId(){
        // The long id is autoboxed to a Long, so anyone comparing ids through this method gets
        // Long objects.
        return id;
    }

    @Override
    public Object getObj() {
        return this;
    }
    @Override
    public String getTitle() {
        // A missing name becomes an empty title, so callers of getTitle never receive null.
        return name == null ? "" : name;
    }

    @Override
    public boolean isCheck() {
        return isCheck;
    }

    @Override
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public Map<String, Object> toMap() {
        // Builds a fresh map on each call, so a caller may change the result without touching this
        // entity.
        Map<String, Object> map = MapUtils.newHashMap();
        map.put("id", id);
        map.put("name", name);
        map.put("promotionType", promotionType);
        return map;
    }

    public Map<String, Object> toMap(String orderCode) {
        Map<String, Object> map = MapUtils.newHashMap();
        map.put("id", id);
        map.put("name", name);
        // Stores the caller's orderCode under the key "orderCode" where the other variant puts
        // promotionType. The id and name are the same in both variants.
        map.put("orderCode", orderCode);
        return map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.promotionType);
        dest.writeInt(this.giftUsableNum);
        // Each boolean is written as a single byte, 1 or 0, matching the nonzero test used by both
        // read paths.
        dest.writeByte(this.isOverLimit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }
}
