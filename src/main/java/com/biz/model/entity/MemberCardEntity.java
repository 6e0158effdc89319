/*
 * Describes a purchasable member card: names, tip texts, a month count, an availability time and
 * four money amounts held as long. It round-trips through a Parcel. The Parcel constructor,
 * readFromParcel and writeToParcel all use one order, which differs from the declaration order and
 * begins with cardCode and cardName.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberCardEntity implements Parcelable {

	public String discountMoneyTip;
	public String subscriptTitle;
	public String cardCode;
	public String cardName;
	public int availableTime;
	/**
	 * No units or relations between the money fields are enforced here. finalMoney is stored as
	 * received rather than computed from cardPrice or discountMoney.
	 */
	public long discountPrice;// 折后价格
	public long cardPrice;//原价
	public long discountMoney;// 折扣价格
	public long finalMoney;// 最终金额
	public String monthResTip;
	public String monthLockTip;
	public int months;

	public MemberCardEntity() {
	}

	/**
	 * The order is cardCode, cardName, cardPrice, discountPrice, subscriptTitle, availableTime,
	 * discountMoney, discountMoneyTip, finalMoney, monthLockTip, monthResTip, months. Longs, ints
	 * and strings are interleaved, so one misplaced read shifts and corrupts every later field.
	 */
	protected MemberCardEntity(Parcel in) {
		cardCode = in.readString();
		cardName = in.readString();
		cardPrice = in.readLong();
		discountPrice = in.readLong();
		subscriptTitle = in.readString();
		availableTime = in.readInt();
		discountMoney = in.readLong();
		discountMoneyTip = in.readString();
		finalMoney = in.readLong();
		monthLockTip = in.readString();
		monthResTip = in.readString();
		months = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Repeats the constructor's reads for an existing object. A new field has to be added here, in
	 * the constructor and in writeToParcel, at the same position in all three.
	 */
	public void readFromParcel(Parcel source) {
		cardCode = source.readString();
		cardName = source.readString();
		cardPrice = source.readLong();
		discountPrice = source.readLong();
		subscriptTitle = source.readString();
		availableTime = source.readInt();
		discountMoney = source.readLong();
		discountMoneyTip = source.readString();
		finalMoney = source.readLong();
		monthLockTip = source.readString();
		monthResTip = source.readString();
		months = source.readInt();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardCode);
		dest.writeString(cardName);
		dest.writeLong(cardPrice);
		dest.writeLong(discountPrice);
		dest.writeString(subscriptTitle);
		dest.writeInt(availableTime);
		dest.writeLong(discountMoney);
		dest.writeString(discountMoneyTip);
		dest.writeLong(finalMoney);
		dest.writeString(monthLockTip);
		dest.writeString(monthResTip);
		dest.writeInt(months);
	}

	public static final Creator<MemberCardEntity> CREATOR = new Creator<MemberCardEntity>() {
		@Override
		public MemberCardEntity createFromParcel(Parcel in) {
			return new MemberCardEntity(in);
		}

		@Override
		public MemberCardEntity[] newArray(int size) {
			return new MemberCardEntity[size];
		}
	};
}
