package com.biz.event;

public class RefundAppliedEvent {
}
