/*
 * A share target holding a label, an icon resource and an item type. loadShareItems pairs each
 * string in the text array with the icon at the same index of the icon array, one item per string.
 * An entry with no icon resource gets id 0 as both icon and type.
 */
package com.biz.ui.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;

import com.biz.util.ListUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sytelio.b2c.R;

import java.util.List;

import rx.Observable;

public class ShareItem implements MultiItemEntity {

    private int itemType;
    public String text;
    public int iconRes;

    public ShareItem(int itemType, String text, int iconRes) {
        this.itemType = itemType;
        this.text = text;
        this.iconRes = iconRes;
    }

    public static List<ShareItem> loadShareItems(Context context) {
        final String[] texts = context.getResources().getStringArray(R.array.array_share_text);
        final TypedArray icons = context.getResources().obtainTypedArray(R.array.array_share_icon);
        final List items = ListUtils.newArrayList();
        // The icon resource id doubles as the item type
        Observable.range(0, texts.length).map(index -> new ShareItem(icons.getResourceId(index, 0), texts[index.intValue()],
                icons.getResourceId(index, 0))).toList().subscribe(items::addAll);
        // Recycling must follow the Observable, which runs synchronously and has already read
        // every icon; recycling earlier would break the getResourceId calls.
        icons.recycle();
        return items;
    }

    public int getItemType() {
        return this.itemType;
    }
}
