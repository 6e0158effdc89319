package com.biz.model.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 省市区（新建地址选城市，按拼音索引）
 */
public class RegionSearchEntity extends BaseIndexPinyinBean {
    public String id;
    public String baiduName;

    @Override
    public String getTarget() {
        return baiduName;
    }
}
