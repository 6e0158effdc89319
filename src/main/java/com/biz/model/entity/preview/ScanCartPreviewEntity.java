package com.biz.model.entity.preview;

import com.biz.model.entity.cart.ScanCartGroupEntity;

/**
 * 扫码购订单预览结果
 */
public class ScanCartPreviewEntity {

    /**
     * 推荐一起购商品
     */
    public ScanCartGroupEntity shopCartBundleVo;

    /**
     * 失效菜单(被修改)
     */
    public ScanCartGroupEntity invalidShopCartBundleVo;
}
