/*
 * Exposes a shop order's depot service title and cart items to preview code.
 */
package com.biz.ui.order.preview.base;

import com.biz.model.entity.cart.CartItemEntity;

import java.util.ArrayList;

public interface PreviewOrderSource {
    String getDepotServiceTitle();

    ArrayList<CartItemEntity> getItems();
}
