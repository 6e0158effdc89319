/*
 * Plain data holder for a return check: result flag, message and order code.
 */
package com.biz.model.entity.order;

public class OrderReturnValidateEntity {
    public String msg;
    public boolean returnValidate;
    public String orderCode;
}
