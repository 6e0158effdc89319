/*
 * Carries priority-delivery data for a member: a title, a flag, a count and a member type. It can
 * be passed in a Parcel. The protected constructor and readFromParcel read the title, the flag
 * byte, the count and the member type in exactly the order writeToParcel writes them. A new field
 * needs the same position in all three.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class PriorityDeliveryEntity implements Parcelable {
    //标题
    public String priorityDeliveryTitle;
    //true 优先配送
    public boolean priorityDeliveryFlag;
    //优先配送次数
    public int priorityDeliveryCount;
    // NEWCUSTOMER 新人, POORRECALL 流失回流,null 老用户
    public String memberNewType;

    public PriorityDeliveryEntity() {
    }

    protected PriorityDeliveryEntity(Parcel in) {
        priorityDeliveryTitle = in.readString();
        // Any nonzero byte reads as true. The writer emits 1 for true and 0 for false.
        priorityDeliveryFlag = in.readByte() != 0;
        priorityDeliveryCount = in.readInt();
        memberNewType = in.readString();
    }


    /**
     * Refills this existing instance instead of making a new one. The Parcel must be positioned at
     * data that writeToParcel produced.
     */
    public void readFromParcel(Parcel parcel) {
        priorityDeliveryTitle = parcel.readString();
        priorityDeliveryFlag = parcel.readByte() != 0;
        priorityDeliveryCount = parcel.readInt();
        memberNewType = parcel.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priorityDeliveryTitle);
        dest.writeByte(priorityDeliveryFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(priorityDeliveryCount);
        // memberNewType may be null. Android's writeString and readString carry null through, so a
        // null value on write comes back as null on read.
        dest.writeString(memberNewType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery uses this Creator to rebuild instances and to allocate typed
     * arrays.
     */
    public static final Creator<PriorityDeliveryEntity> CREATOR = new Creator<PriorityDeliveryEntity>() {
        @Override
        public PriorityDeliveryEntity createFromParcel(Parcel in) {
            return new PriorityDeliveryEntity(in);
        }

        @Override
        public PriorityDeliveryEntity[] newArray(int size) {
            return new PriorityDeliveryEntity[size];
        }
    };
}
