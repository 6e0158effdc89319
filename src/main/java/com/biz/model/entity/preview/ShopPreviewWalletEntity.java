package com.biz.model.entity.preview;

public class ShopPreviewWalletEntity {
    public boolean status;
    public String balance;
}
