/*
 * Plain holder for a titled, indexed group of cart items with amount and price totals.
 */
package com.biz.model.entity.cart;

import java.util.ArrayList;

public class ScanCartGroupEntity {
    public String title;
    public int idx;
    public long totalAmount;
    public long totalPrice;
    public ArrayList<CartItemEntity> items;
}
