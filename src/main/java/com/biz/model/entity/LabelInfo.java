/*
 * Describes a label by id, name and type. It parcels those three fields in that order and builds
 * the JSON body sent when a label is saved.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.GsonUtil;
import com.biz.util.MapUtils;

import java.util.Map;

public class LabelInfo implements Parcelable {
    // 无标签
    public static final String LABEL_TYPE_NOLABEL = "nolabel";
    // 非无标签
    public static final String LABEL_TYPE_OTHER = "other";

    public long id;
    public String labelName;
    public String labelType;

    public LabelInfo() {
    }

    /**
     * Reads id, labelName and labelType in the same order writeToParcel writes them.
     */
    protected LabelInfo(Parcel in) {
        id = in.readLong();
        labelName = in.readString();
        labelType = in.readString();
    }

    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        @Override
        public LabelInfo createFromParcel(Parcel in) {
            return new LabelInfo(in);
        }

        @Override
        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Puts labelName and labelType into a map and adds id only when it is positive. With id 0 the
     * JSON has two keys, and with id 12 it also carries "id": 12. The map is then serialized
     * through GsonUtil.toPrettyJson.
     */
    public String toAddOrUpdateLabelJson(){
        Map map = MapUtils.newHashMap();
        map.put("labelName",labelName);
        map.put("labelType",labelType);
        if(id > 0){
            map.put("id",id);
        }
        return GsonUtil.toPrettyJson(map);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(labelName);
        dest.writeString(labelType);
    }
}
