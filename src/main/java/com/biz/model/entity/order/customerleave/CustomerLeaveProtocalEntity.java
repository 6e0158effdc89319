/*
 * Holder for an agreement flag and a list of protocol texts.
 */
package com.biz.model.entity.order.customerleave;

import java.util.List;

public class CustomerLeaveProtocalEntity {
    /**
     * 是否同意
     */
    public boolean isAgree;

    public List<String> guestProtocols;
}
