/*
 * Reports a payment result for an order: the one-argument constructor marks it complete, and the
 * two-argument one marks it not complete and carries a message.
 */
package com.biz.model.entity;

public class PayCompleteEntity {

    public boolean isComplete;
    public String message;
    public String orderCode;

    public PayCompleteEntity(String orderCode) {
        this.orderCode = orderCode;
        this.isComplete = true;
    }

    public PayCompleteEntity(String orderCode, String message) {
        this.orderCode = orderCode;
        this.isComplete = false;
        this.message = message;
    }
}
