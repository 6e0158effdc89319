package com.biz.event;

public class OrderCreatedEvent {
}
