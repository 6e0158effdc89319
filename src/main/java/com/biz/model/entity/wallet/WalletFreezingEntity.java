/*
 * Represents one frozen-balance record, with amount, type, freeze and unfreeze times, state and
 * source details, and passes it between Android components as a Parcelable, with bean-style
 * accessors over the same public fields.
 */
package com.biz.model.entity.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletFreezingEntity implements Parcelable{

    /**
     * Values for frozenBalanceType; the field itself accepts any string.
     */
    public static final String TYPE_FROZEN_BALANCE_CHARGE = "CHARGE";    //	充值
    public static final String TYPE_FROZEN_BALANCE_PRESENT = "PRESENT";   //	赠送

    public long id;   //	主键id
    public String frozenBalanceType;
    /**
     * Stored as an int, while WalletBalanceEntity keeps its amounts as longs, so amounts beyond
     * the int range do not fit here.
     */
    public int balance;  //		冻结余额
    /**
     * Both times are kept as strings exactly as received; nothing here parses them.
     */
    public String frozenDateTime;   //		冻结时间
    public String unfrozenDateTime;  //		解冻时间
    public boolean unfrozen;  //		是否已经解冻;false为否，true为是
    public long serialId;     //		对应流水id
    public String channel;   //		充值渠道
    public String chargeSource;   //		充值来源
    public String remark;    //		充值备注

    public WalletFreezingEntity() {
    }

    /**
     * Reads ten values in the order writeToParcel writes them; unfrozen travels as a byte where
     * nonzero means true.
     */
    protected WalletFreezingEntity(Parcel in) {
        id = in.readLong();
        frozenBalanceType = in.readString();
        balance = in.readInt();
        frozenDateTime = in.readString();
        unfrozenDateTime = in.readString();
        unfrozen = in.readByte() != 0;
        serialId = in.readLong();
        channel = in.readString();
        chargeSource = in.readString();
        remark = in.readString();
    }

    /**
     * createTypedArrayList in WalletFreezingListEntity uses this to rebuild each record.
     */
    public static final Creator<WalletFreezingEntity> CREATOR = new Creator<WalletFreezingEntity>() {
        @Override
        public WalletFreezingEntity createFromParcel(Parcel in) {
            return new WalletFreezingEntity(in);
        }

        @Override
        public WalletFreezingEntity[] newArray(int size) {
            return new WalletFreezingEntity[size];
        }
    };

    /**
     * Accessors read and write the public fields directly with no checks, so field access and
     * accessor access are interchangeable.
     */
    public int getBalance() {
        return balance;
    }

    public String getChannel() {
        return channel;
    }

    public String getChargeSource() {
        return chargeSource;
    }

    public String getFrozenBalanceType() {
        return frozenBalanceType;
    }

    public String getFrozenDateTime() {
        return frozenDateTime;
    }

    public long getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public long getSerialId() {
        return serialId;
    }

    public String getUnfrozenDateTime() {
        return unfrozenDateTime;
    }

    public boolean isUnfrozen() {
        return unfrozen;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChargeSource(String chargeSource) {
        this.chargeSource = chargeSource;
    }

    public void setFrozenBalanceType(String frozenBalanceType) {
        this.frozenBalanceType = frozenBalanceType;
    }

    public void setFrozenDateTime(String frozenDateTime) {
        this.frozenDateTime = frozenDateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSerialId(long serialId) {
        this.serialId = serialId;
    }

    public void setUnfrozen(boolean unfrozen) {
        this.unfrozen = unfrozen;
    }

    public void setUnfrozenDateTime(String unfrozenDateTime) {
        this.unfrozenDateTime = unfrozenDateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, type, balance, both times, the unfrozen byte, serialId, channel, chargeSource and
     * remark; the Parcel constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(frozenBalanceType);
        dest.writeInt(balance);
        dest.writeString(frozenDateTime);
        dest.writeString(unfrozenDateTime);
        // Converts the flag to 1 or 0 so the constructor's nonzero test restores it.
        dest.writeByte((byte) (unfrozen ? 1 : 0));
        dest.writeLong(serialId);
        dest.writeString(channel);
        dest.writeString(chargeSource);
        dest.writeString(remark);
    }
}
