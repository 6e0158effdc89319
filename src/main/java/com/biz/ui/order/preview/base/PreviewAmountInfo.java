package com.biz.ui.order.preview.base;

public interface PreviewAmountInfo {
    long getDiscountAmount();

    long getBalanceAmount();

    String getDisplayText();

    boolean isEnabled();

    String getCurrencyCode();
}
