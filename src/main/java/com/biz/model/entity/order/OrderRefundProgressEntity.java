/*
 * Plain data holder for one refund progress entry (number, text, time, state), plus three constant
 * state strings.
 */
package com.biz.model.entity.order;

public class OrderRefundProgressEntity{
    public Long dealTime;
    public int progressNo;
    public String progressText;
    public String state;

    public static final String STATUS_DONE = "DONE";
    public static final String STATUS_TODO = "TODO";
    public static final String STATUS_DISAGREE = "DISAGREE";
}
