/*
 * A bottom-sheet photo option holding display text and an item type. loadPhotoItems builds one
 * item per string in the photo array, so the third string, index 2, gets type 13. The Observable
 * has no scheduler, so it emits synchronously and the list is complete when returned; an empty
 * array yields an empty list.
 */
package com.biz.ui.bottomsheet;

import android.content.Context;

import com.biz.util.ListUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sytelio.b2c.R;

import java.util.List;

import rx.Observable;

public class PhotoItem implements MultiItemEntity {
    private int itemType;
    public String text;

    public PhotoItem(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    public static List<PhotoItem> loadPhotoItems(Context context) {
        final String[] texts = context.getResources().getStringArray(R.array.array_photo);
        final List items = ListUtils.newArrayList();
        // Item types start at 11, matching the types registered in BottomSheetAdapter
        Observable.range(0, texts.length).map(index -> new PhotoItem(index.intValue() + 11, texts[index.intValue()]))
                .toList().subscribe(items::addAll);
        return items;
    }

    public int getItemType() {
        return this.itemType;
    }
}
