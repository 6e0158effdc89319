/*
 * Bottom bar part of a preview view model: it checks, totals and creates the order, and counts as
 * enabled unless an implementation says otherwise.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;

/**
 * 描    述：BasePreviewViewModel 底部模块接口
 */

public interface PreviewBottomViewModel {

    boolean verify();

    void createOrder(Activity activity);

    long getTotalAmount();

    long getDeliveryPrice();

    String getPatchBtnStr();

    void setUserRemark(String remark);

    default boolean isEnabled() {
        return true;
    }
}
