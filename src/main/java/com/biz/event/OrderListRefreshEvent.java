package com.biz.event;

public class OrderListRefreshEvent {
}
