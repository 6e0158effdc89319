package com.biz.event;

public class OrderStatusEvent {
}
