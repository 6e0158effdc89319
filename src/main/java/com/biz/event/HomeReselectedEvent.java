package com.biz.event;

public class HomeReselectedEvent {
}
