/*
 * Android Parcelable holder for one action button, made of an action string and a display title.
 * It can travel inside Intents and Bundles, and it can be nested in typed lists by the order
 * detail entity through CREATOR.
 */
package com.biz.model.entity.order.customerleave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户留仓的操作按钮
 */
public class CustomerLeaveButtonEntity implements Parcelable {
    /**
     * 取消提货
     */
    public static final String ACTION_CANCEL = "cancel";

    /**
     * 确认收货
     */
    public static final String ACTION_CONFIRM = "confirm";

    /**
     * 申请提货
     */
    public static final String ACTION_APPLY = "apply_pickup";

    public String action;
    public String title;

    public CustomerLeaveButtonEntity() {
    }

    /**
     * Reads action, then title, in the same order that writeToParcel writes them. Changing the
     * order on only one side would swap the two strings.
     */
    protected CustomerLeaveButtonEntity(Parcel in) {
        action = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Zero because nothing written here is a file descriptor.
        return 0;
    }

    public static final Creator<CustomerLeaveButtonEntity> CREATOR = new Creator<CustomerLeaveButtonEntity>() {
        @Override
        public CustomerLeaveButtonEntity createFromParcel(Parcel in) {
            return new CustomerLeaveButtonEntity(in);
        }

        @Override
        public CustomerLeaveButtonEntity[] newArray(int size) {
            return new CustomerLeaveButtonEntity[size];
        }
    };
}
