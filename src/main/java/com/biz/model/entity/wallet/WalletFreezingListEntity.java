/*
 * Holds one page of frozen-balance records with its paging counters, and makes the page Parcelable
 * by nesting each record through WalletFreezingEntity.CREATOR.
 */
package com.biz.model.entity.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 资金冻结列表的实体类
 */

public class WalletFreezingListEntity implements Parcelable{

    /**
     * Unlike the declaration order, the parcel carries the three counters first and this list
     * last.
     */
    private List<WalletFreezingEntity> content;   //	冻结记录列表
    private int currentPage;           //	当前页
    private int totalPage;             //	总共多少页
    private int totalSize;             //	总共多少条

    public WalletFreezingListEntity() {
    }

    /**
     * Must mirror writeToParcel: currentPage, totalPage, totalSize, then the list; a null list
     * written there returns null here.
     */
    protected WalletFreezingListEntity(Parcel in) {
        currentPage = in.readInt();
        totalPage = in.readInt();
        totalSize = in.readInt();
        content = in.createTypedArrayList(WalletFreezingEntity.CREATOR);
    }

    public static final Creator<WalletFreezingListEntity> CREATOR = new Creator<WalletFreezingListEntity>() {
        @Override
        public WalletFreezingListEntity createFromParcel(Parcel in) {
            return new WalletFreezingListEntity(in);
        }

        @Override
        public WalletFreezingListEntity[] newArray(int size) {
            return new WalletFreezingListEntity[size];
        }
    };

    /**
     * Getters return the stored list itself rather than a copy, and setters store references as
     * given.
     */
    public List<WalletFreezingEntity> getContent() {
        return content;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setContent(List<WalletFreezingEntity> content) {
        this.content = content;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentPage);
        dest.writeInt(totalPage);
        dest.writeInt(totalSize);
        // writeTypedList writes a length and then each record through its own writeToParcel.
        dest.writeTypedList(content);
    }
}
