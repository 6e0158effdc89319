/*
 * Wraps a single flag that tells whether the wallet is used for the created order.
 */
package com.biz.model.entity.preview;

public class ShopPreviewCreateOrderWalletEntity {
    //true 使用钱包
    public boolean status;
}
