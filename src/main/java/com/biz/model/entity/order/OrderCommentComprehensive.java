/*
 * Carries an order's overall evaluation as an Android Parcelable: naming mode, time, text, store
 * and employee, labels, types and an integer score. writeToParcel and the Parcel constructor walk
 * all thirteen fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 * The two field lists must therefore change together.
 */
package com.biz.model.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderCommentComprehensive implements Parcelable {
    public OrderCommentComprehensive() {
    }

    protected OrderCommentComprehensive(Parcel in) {
        this.anonymousType = in.readString();
        // calibrationTime is a boxed Long, so it goes through readValue and writeValue, which also
        // carry a null; readLong could not represent a missing time.
        this.calibrationTime = (Long) in.readValue(Long.class.getClassLoader());
        this.content = in.readString();
        this.deliverType = in.readString();
        this.depotName = in.readString();
        this.employeeCode = in.readString();
        this.employeeName = in.readString();
        // Rebuilds the list that writeStringList stored, so the read side gets an ArrayList, or
        // null if a null list was written.
        this.evaluationLabels = in.createStringArrayList();
        this.evaluationType = in.readString();
        this.orderCode = in.readString();
        this.receiveTime = in.readString();
        this.satisfactionType = in.readString();
        this.score = in.readInt();
    }

    public static final Creator<OrderCommentComprehensive> CREATOR = new Creator<OrderCommentComprehensive>() {
        @Override
        public OrderCommentComprehensive createFromParcel(Parcel in) {
            return new OrderCommentComprehensive(in);
        }

        @Override
        public OrderCommentComprehensive[] newArray(int size) {
            return new OrderCommentComprehensive[size];
        }
    };

    // 匿名方式:NAMED=实名,ANONYMOUS=匿名
    public String anonymousType;
    public Long calibrationTime;
    public String content;
    public String deliverType;
    public String depotName;
    public String employeeCode;
    public String employeeName;
    public List<String> evaluationLabels;
    // 评价类型:(预留字段)PRODUCT_EVALUATION=商品评价,SALES_EVALUATION=配送员评价,OTHER=其他
    public String evaluationType;
    public String orderCode;
    // 预计送达时间
    public String receiveTime;
    public String satisfactionType;
    public int score;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the read order in the Parcel constructor; inserting a field in only one of
     * the two shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.anonymousType);
        dest.writeValue(this.calibrationTime);
        dest.writeString(this.content);
        dest.writeString(this.deliverType);
        dest.writeString(this.depotName);
        dest.writeString(this.employeeCode);
        dest.writeString(this.employeeName);
        dest.writeStringList(this.evaluationLabels);
        dest.writeString(this.evaluationType);
        dest.writeString(this.orderCode);
        dest.writeString(this.receiveTime);
        dest.writeString(this.satisfactionType);
        dest.writeInt(this.score);
    }
}
