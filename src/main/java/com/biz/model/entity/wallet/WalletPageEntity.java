/*
 * Wraps one page of items of type T with a flag telling whether another page exists.
 */
package com.biz.model.entity.wallet;

public class WalletPageEntity<T> {
    public T items;
    public boolean hasNextPage;


}
