/*
 * Holds one group of cart items inside a cart: the item list, display texts, a group kind string
 * (the GROUP_ constants name mall, depot and unsellable groups) and two tag lists. Parcel reading
 * and writing follow one shared field order across the constructor, readFromParcel and
 * writeToParcel.
 */
package com.biz.model.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.product.GroupTagEntity;

import java.util.ArrayList;
import java.util.List;

public class CartGroupEntity implements Parcelable ,Cloneable{
	public static final String  GROUP_MALL         = "GROUP_MALL";
	public static final String  GROUP_DEPOT        = "GROUP_DEPOT";
	public static final String	GROUP_INVALIDATE = "GROUP_INVALIDATE"; //不可售商品

	public ArrayList<CartItemEntity> items;
	public String title;
	public String tip;
	public String group;
	public List<String> tags;
	public List<GroupTagEntity> groupTags;
	public String deliveryTimeDesc;//配送时间提示

	protected CartGroupEntity(Parcel in) {
		// Nested items are rebuilt through CartItemEntity.CREATOR, so their own field order must
		// also match between write and read.
		items = in.createTypedArrayList(CartItemEntity.CREATOR);
		title = in.readString();
		tip = in.readString();
		group = in.readString();
		// tags is a plain string list written with writeStringList, so it is read back with
		// createStringArrayList, not a typed list.
		tags = in.createStringArrayList();
		groupTags = in.createTypedArrayList(GroupTagEntity.CREATOR);
		deliveryTimeDesc = in.readString();
	}

	public CartGroupEntity() {
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Same read order as the Parcel constructor, used to overwrite an existing instance; keep both
	 * in step with writeToParcel.
	 */
	public void readFromParcel(Parcel parcel) {
		items = parcel.createTypedArrayList(CartItemEntity.CREATOR);
		title = parcel.readString();
		tip = parcel.readString();
		group = parcel.readString();
		tags = parcel.createStringArrayList();
		groupTags = parcel.createTypedArrayList(GroupTagEntity.CREATOR);
		deliveryTimeDesc = parcel.readString();
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeTypedList(items);
		parcel.writeString(title);
		parcel.writeString(tip);
		parcel.writeString(group);
		parcel.writeStringList(tags);
		parcel.writeTypedList(groupTags);
		parcel.writeString(deliveryTimeDesc);
	}

	public static final Creator<CartGroupEntity> CREATOR = new Creator<CartGroupEntity>() {
		public CartGroupEntity createFromParcel(Parcel in) {
			return new CartGroupEntity(in);
		}

		public CartGroupEntity[] newArray(int size) {
			return new CartGroupEntity[size];
		}
	};
}
