package com.biz.event;

public class CartChangedEvent {
}
