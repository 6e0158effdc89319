/*
 * Holds the wallet state for a preview, as a use flag plus a balance string. It is Serializable,
 * so it can go through Java serialization.
 */
package com.biz.model.entity.preview;

import java.io.Serializable;

public class ShopPreviewWalletEntity implements Serializable {
    public boolean status;
    public String balance;
}
