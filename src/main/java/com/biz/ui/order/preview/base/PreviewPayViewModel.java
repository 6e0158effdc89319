/*
 * Declares payment selection for an order preview: the chosen type, the offered list, and wallet
 * and beer-card balance queries.
 */
package com.biz.ui.order.preview.base;

import java.util.ArrayList;

public interface PreviewPayViewModel {
    /**
     * 获取支付方式
     */
    String getPayType();

    /**
     * 设置支付方式
     */
    void setPayType(String mode);

    ArrayList<String> getPayList();

    boolean isWallet();

    String isBeerCard();

    String walletBalance();

    String beerCardBalance();
}
