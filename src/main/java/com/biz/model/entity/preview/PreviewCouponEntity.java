/*
 * Represents one coupon on the preview page. It can be parcelled, turned into a flat map by toMap,
 * and shown as a selectable entry in a RadioDialog through the RadioItem methods. The selection
 * flag isCheck travels through the parcel but is left out of toMap.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.MapUtils;
import com.biz.widget.RadioDialog;

import java.util.Map;

/**
 * 预览页使用_优惠券
 */
public class PreviewCouponEntity implements Cloneable, Parcelable, RadioDialog.RadioItem {
    public String couponId;
    public String couponName;
    /**
     * Number lets the value be any numeric type; it is parcelled with writeSerializable, so the
     * concrete subclass must be serializable.
     */
    public Number faceValue;
    public String calcId;
    public String couponClass;
    public String couponType;
    public String payCode;
    public String promotionTypeCode;
    public String rowNo;
    public String rownoId;

    public PreviewCouponEntity() {
    }

    protected PreviewCouponEntity(Parcel in) {
        this.couponId = in.readString();
        this.couponName = in.readString();
        this.faceValue = (Number) in.readSerializable();
        this.calcId = in.readString();
        this.couponClass = in.readString();
        this.couponType = in.readString();
        this.payCode = in.readString();
        this.promotionTypeCode = in.readString();
        this.rowNo = in.readString();
        this.rownoId = in.readString();
        // isCheck is read last because writeToParcel writes it last, as a single byte where any
        // nonzero value means true.
        this.isCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PreviewCouponEntity> CREATOR = new Parcelable.Creator<PreviewCouponEntity>() {
        @Override
        public PreviewCouponEntity createFromParcel(Parcel source) {
            return new PreviewCouponEntity(source);
        }

        @Override
        public PreviewCouponEntity[] newArray(int size) {
            return new PreviewCouponEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a flat map of the ten coupon fields, using the field names as keys.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = MapUtils.newHashMap();
        map.put("couponId", couponId);
        map.put("couponName", couponName);
        // A null faceValue becomes 0.0; otherwise it is widened to double, so an Integer 5 is put
        // as 5.0.
        map.put("faceValue", null != faceValue ? faceValue.doubleValue() : 0.0);
        map.put("calcId", calcId);
        map.put("couponClass", couponClass);
        map.put("couponType", couponType);
        map.put("payCode", payCode);
        map.put("promotionTypeCode", promotionTypeCode);
        map.put("rowNo", rowNo);
        map.put("rownoId", rownoId);
        return map;
    }

    /* --------- biz define begin --------- */
    /**
     * 用于标记优惠上是否选择
     */
    private boolean isCheck;

    /**
     * Hands the dialog the coupon itself, so the chosen item can be cast back to this type.
     */
    @Override
    public Object getObj() {
        return this;
    }

    /**
     * The coupon id identifies the item; it is null if couponId was never set.
     */
    @Override
    public Object getId() {
        return couponId;
    }

    @Override
    public String getTitle() {
        // A null name is shown as an empty string instead of being passed on.
        return couponName == null ? "" : couponName;
    }

    @Override
    public boolean isCheck() {
        return isCheck;
    }


    @Override
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    /* --------- biz define end --------- */

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.couponId);
        dest.writeString(this.couponName);
        dest.writeSerializable(this.faceValue);
        dest.writeString(this.calcId);
        dest.writeString(this.couponClass);
        dest.writeString(this.couponType);
        dest.writeString(this.payCode);
        dest.writeString(this.promotionTypeCode);
        dest.writeString(this.rowNo);
        dest.writeString(this.rownoId);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }
}
