// Stand-in for IndexBar (com.mcxtzhang.indexlib), written for this project:
// an item indexed by the pinyin of its text (getTarget()).
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** The text whose pinyin orders and indexes the item. */
    public abstract String getTarget();
}
