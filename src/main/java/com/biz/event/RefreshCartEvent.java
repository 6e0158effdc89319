package com.biz.event;

public class RefreshCartEvent {
}
