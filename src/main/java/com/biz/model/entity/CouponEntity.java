/*
 * Holds one coupon as public mutable fields and passes it between Android components through a
 * Parcel. getProgress turns totNum and restNum into a used percentage. getValidityDate builds the
 * display text for the validity period from validityMode and the two validity timestamps. Parcel
 * stores no field names, so the Parcel constructor, readFromParcel and writeToParcel must handle
 * the fields in the same order and with matching read and write calls. A new field has to go in at
 * the same position in all three.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.biz.util.DateUtils;

import java.math.BigDecimal;
import java.util.List;
import com.biz.util.NumberUtil;

public class CouponEntity implements Parcelable {

    public String batch_id;

    public String couponKind;

    public String couponName;

    public String couponNo;

    public String couponTypeCode;

    /**
     * Boxed Long rather than long, so a null date can cross the Parcel through
     * writeValue/readValue; effDate, expDate, validityEdate and validitySdate work the same way.
     */
    public Long effDate;

    public Long expDate;

    public String faceValue;

    public String occurDate;

    public String promotionTypeCode;

    public String simpleUsageDesc;

    public String simpleUsageRule;

    public String status;

    public String usertype;

    public String orderSeq;

    /**
     * totNum and restNum are the only inputs to getProgress; totNum is the denominator.
     */
    public int totNum;

    public int restNum;

    public String countDown;

    public Long validityEdate;

    public Long validitySdate;

    public String eventDateRange;

    public String eventTimeRange;

    public boolean isOpen;

    public String eventId;

    public long ts;

    public String couponId;

    public String detailUsageRule;

    public String validityMode;

    public String jumpUrl;

    public String specialDepotCode;

    public String specialDepotName;

    public List<String> couponChannel;

    public String couponButtonDesc;

    public String expDateDesc;

    public boolean showQrCode;

    /**
     * Defaults to true for instances made with the no-arg constructor; a Parcel read overwrites it
     * with the stored byte.
     */
    public boolean isShow = true;

    /**
     * Returns the used share of the coupon as a whole percentage, or 0 when the division fails.
     */
    public int getProgress() {
        int progress;
        try {
            // Computes (totNum - restNum) / totNum rounded half-up to two decimals, e.g. totNum 3,
            // restNum 1 gives 2/3 = 0.67; totNum 0 makes divide throw ArithmeticException, which
            // the catch turns into 0.
            BigDecimal progressBigDecimal = new BigDecimal(totNum - restNum).divide(new BigDecimal(totNum), 2, BigDecimal.ROUND_HALF_UP);
            // Scale 2 times 100 is already whole, so intValue drops nothing: 0.67 becomes 67;
            // restNum above totNum gives a negative result, e.g. 10 and 12 give -20.
            progress = progressBigDecimal.multiply(new BigDecimal(100)).intValue();
        } catch (Exception e) {
            progress = 0;
        }

        return progress;
    }

    public String getValidityDate() {
        // Both timed modes share one format, start and end joined by "-" as yyyy.MM.dd, e.g.
        // "2020.01.01-2020.01.31".
        if ("FIX_TIME".equals(validityMode) || "DYNAMIC_TIME".equals(validityMode)) {
            return DateUtils.format(NumberUtil.toLong(validitySdate), "yyyy.MM.dd") + "-" + DateUtils.format(NumberUtil.toLong(validityEdate), "yyyy.MM.dd");
        } else if ("DAY".equals(validityMode)) {
            // DAY and FOREVER map to fixed Chinese labels meaning valid for the same day and valid
            // forever.
            return "当天有效";
        } else if ("FOREVER".equals(validityMode)) {
            return "永久有效";
        }

        // Any other non-empty mode yields an empty string, so only a null or empty validityMode
        // reaches the timestamp fallback below.
        if(!TextUtils.isEmpty(validityMode)){
            return "";
        }
        //如果有效期没有传第二种展示
        if(NumberUtil.toLong(validityEdate)>0&&NumberUtil.toLong(validitySdate)>0){
            return DateUtils.format(NumberUtil.toLong(validitySdate), "yyyy.MM.dd") + "-" + DateUtils.format(NumberUtil.toLong(validityEdate), "yyyy.MM.dd");
        } else{
            return "";
        }
    }

    public CouponEntity() {
    }

    /**
     * Used by CREATOR; reads fields in exactly the order writeToParcel writes them.
     */
    protected CouponEntity(Parcel in) {
        batch_id = in.readString();
        couponKind = in.readString();
        couponName = in.readString();
        couponNo = in.readString();
        couponTypeCode = in.readString();
        // readValue gives back null when writeValue stored null, so an absent date stays absent.
        effDate = (Long) in.readValue(Long.class.getClassLoader());
        expDate = (Long) in.readValue(Long.class.getClassLoader());
        faceValue = in.readString();
        occurDate = in.readString();
        promotionTypeCode = in.readString();
        simpleUsageDesc = in.readString();
        simpleUsageRule = in.readString();
        status = in.readString();
        usertype = in.readString();
        orderSeq = in.readString();
        totNum = in.readInt();
        restNum = in.readInt();
        countDown = in.readString();
        validityEdate = (Long) in.readValue(Long.class.getClassLoader());
        validitySdate = (Long) in.readValue(Long.class.getClassLoader());
        eventDateRange = in.readString();
        eventTimeRange = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        isOpen = in.readByte() != 0;
        eventId = in.readString();
        ts = in.readLong();
        couponId = in.readString();
        detailUsageRule = in.readString();
        validityMode = in.readString();
        jumpUrl = in.readString();
        specialDepotCode = in.readString();
        specialDepotName = in.readString();
        // Builds a new ArrayList to match writeStringList in writeToParcel.
        couponChannel = in.createStringArrayList();
        couponButtonDesc = in.readString();
        expDateDesc = in.readString();
        showQrCode = in.readByte() != 0;
        isShow = in.readByte() != 0;
    }

    /**
     * Refills an existing instance from a Parcel; its body must stay identical in order to the
     * Parcel constructor above.
     */
    public void readFromParcel(Parcel in) {
        batch_id = in.readString();
        couponKind = in.readString();
        couponName = in.readString();
        couponNo = in.readString();
        couponTypeCode = in.readString();
        effDate = (Long) in.readValue(Long.class.getClassLoader());
        expDate = (Long) in.readValue(Long.class.getClassLoader());
        faceValue = in.readString();
        occurDate = in.readString();
        promotionTypeCode = in.readString();
        simpleUsageDesc = in.readString();
        simpleUsageRule = in.readString();
        status = in.readString();
        usertype = in.readString();
        orderSeq = in.readString();
        totNum = in.readInt();
        restNum = in.readInt();
        countDown = in.readString();
        validityEdate = (Long) in.readValue(Long.class.getClassLoader());
        validitySdate = (Long) in.readValue(Long.class.getClassLoader());
        eventDateRange = in.readString();
        eventTimeRange = in.readString();
        isOpen = in.readByte() != 0;
        eventId = in.readString();
        ts = in.readLong();
        couponId = in.readString();
        detailUsageRule = in.readString();
        validityMode = in.readString();
        jumpUrl = in.readString();
        specialDepotCode = in.readString();
        specialDepotName = in.readString();
        couponChannel = in.createStringArrayList();
        couponButtonDesc = in.readString();
        expDateDesc = in.readString();
        showQrCode = in.readByte() != 0;
        isShow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the layout both readers depend on; reordering a line here
        // without the readers shifts every later field.
        dest.writeString(batch_id);
        dest.writeString(couponKind);
        dest.writeString(couponName);
        dest.writeString(couponNo);
        dest.writeString(couponTypeCode);
        dest.writeValue(effDate);
        dest.writeValue(expDate);
        dest.writeString(faceValue);
        dest.writeString(occurDate);
        dest.writeString(promotionTypeCode);
        dest.writeString(simpleUsageDesc);
        dest.writeString(simpleUsageRule);
        dest.writeString(status);
        dest.writeString(usertype);
        dest.writeString(orderSeq);
        dest.writeInt(totNum);
        dest.writeInt(restNum);
        dest.writeString(countDown);
        dest.writeValue(validityEdate);
        dest.writeValue(validitySdate);
        dest.writeString(eventDateRange);
        dest.writeString(eventTimeRange);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeString(eventId);
        dest.writeLong(ts);
        dest.writeString(couponId);
        dest.writeString(detailUsageRule);
        dest.writeString(validityMode);
        dest.writeString(jumpUrl);
        dest.writeString(specialDepotCode);
        dest.writeString(specialDepotName);
        dest.writeStringList(couponChannel);
        dest.writeString(couponButtonDesc);
        dest.writeString(expDateDesc);
        dest.writeByte((byte) (showQrCode ? 1 : 0));
        dest.writeByte((byte) (isShow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };
}
