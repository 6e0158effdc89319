/*
 * Declares the payment settings a preview reads: supported and chosen payment ways, wallet and
 * beer-card state.
 */
package com.biz.ui.order.preview.base;

import java.util.ArrayList;

public interface PreviewSettings {
    boolean isWallet();

    String beerCardBalance();

    String isBeerCard();

    ArrayList<String> getSupportPaymentWays();

    String walletBalance();

    String getPaymentWay();
}
