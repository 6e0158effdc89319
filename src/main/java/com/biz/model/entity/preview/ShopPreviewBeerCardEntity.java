package com.biz.model.entity.preview;

public class ShopPreviewBeerCardEntity {

    /** 可用 */
    public static final String STATUS_ENABLE = "Y";

    /** 未开通 */
    public static final String STATUS_NOT_OPEN = "N";

    /** 不满足条件 */
    public static final String STATUS_MISMATCH_CONDITION = "U";

    /** 余额不足 */
    public static final String STATUS_BALANCE_NOT_ENOUGH = "I";

    //余额
    public String balance;
    //余额使用状态.Y可用 N未开通 U不满足条件 I余额不足
    public String status;
}
