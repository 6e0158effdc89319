/*
 * Search suggestion whose text is hisText with each occurrence of keyword wrapped in an HTML font
 * tag.
 */
package com.biz.model.entity;

import android.text.TextUtils;

public class SuggestEntity {
    public String keyword;
    public String text;
    public String hisText;

    public SuggestEntity(String keyword, String hisText) {
        this.keyword = keyword;
        this.hisText = hisText;
        // When hisText is null or empty, text stays null.
        if (!TextUtils.isEmpty(hisText)) {
            this.text = hisText.replace(keyword, "<font color='#3059E7'>" + keyword + "</font>");
        }
    }
}
