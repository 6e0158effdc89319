package com.biz.model.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 省市区（新建地址选城市）
 */
public class RegionSearchEntity extends BaseIndexPinyinBean {
    public String id;
    public String baiduName;

    /** The index bar orders and indexes regions by the pinyin of their name. */
    @Override
    public String getTarget() {
        return baiduName;
    }
}
