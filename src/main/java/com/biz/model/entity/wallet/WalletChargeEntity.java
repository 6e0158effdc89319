/*
 * Plain holder for a charge's amount and recharge amount, both longs.
 */
package com.biz.model.entity.wallet;

public class WalletChargeEntity {

    public long amount;
    public long rechargeAmount;


}
