/*
 * Stores a system message as a Room row in table Message, keyed by the string _messageId and
 * indexed by userId, and lets it travel between Android components as a Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, starting with
 * _messageId. Adding or moving a field means changing both places together.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 系统消息Table
 */

@Entity(indices = @Index("userId"), tableName = "Message")
public class MessageEntity implements Parcelable {
    /**
     * Known values of noticeType: activity, order change and upgrade.
     */
    public final static String TYPE_ACTIVITY = "activity";
    public final static String TYPE_ORDER_CHANGE = "orderchange";
    public final static String TYPE_UPGRADE = "upgrade";
    @ColumnInfo(name = "content")
    public String content;
    @ColumnInfo(name = "createTimestamp")
    public Long createTimestamp;
    /**
     * The numeric id is an ordinary column, not the key.
     */
    @ColumnInfo(name = "id")
    public long id;
    @ColumnInfo(name = "mobile")
    public String mobile;
    @ColumnInfo(name = "noticeType")
    public String noticeType;
    @ColumnInfo(name = "noticeTypeDesc")
    public String noticeTypeDesc;
    @ColumnInfo(name = "logo")
    public String logo;
    @ColumnInfo(name = "read")
    public boolean read;//是否已读
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "updateTimestamp")
    public Long updateTimestamp;
    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "userId")
    public long userId;
    /**
     * Room needs a non-null primary key, and with autoGenerate false the caller must set
     * _messageId before inserting.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    public String _messageId;

    /**
     * A no-argument constructor, so a row can be built field by field.
     */
    public MessageEntity() {
    }

    protected MessageEntity(Parcel in) {
        _messageId = in.readString();
        content = in.readString();
        // The nullable Long timestamps go through readValue and writeValue so a null survives the
        // round trip; id and userId are primitives and use readLong.
        createTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readLong();
        mobile = in.readString();
        noticeType = in.readString();
        noticeTypeDesc = in.readString();
        logo = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        read = in.readByte() != 0;
        title = in.readString();
        updateTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        url = in.readString();
        userId = in.readLong();
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field.
        dest.writeString(_messageId);
        dest.writeString(content);
        dest.writeValue(createTimestamp);
        dest.writeLong(id);
        dest.writeString(mobile);
        dest.writeString(noticeType);
        dest.writeString(noticeTypeDesc);
        dest.writeString(logo);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(title);
        dest.writeValue(updateTimestamp);
        dest.writeString(url);
        dest.writeLong(userId);
    }
}
