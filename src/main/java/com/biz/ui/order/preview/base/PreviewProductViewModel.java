/*
 * Declares read-only depot and cart details for an order preview: depot name, address, service
 * title, cart total, items and count.
 */
package com.biz.ui.order.preview.base;

import com.biz.model.entity.cart.CartItemEntity;

import java.util.ArrayList;

public interface PreviewProductViewModel {

    String getDepotName();

    String getDepotAddress();

    String getDepotServiceTitle();

    long getCartPrice();

    ArrayList<CartItemEntity> getCartProducts();

    int getCartCount();
}
