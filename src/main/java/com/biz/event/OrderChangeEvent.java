package com.biz.event;

public class OrderChangeEvent {
}
